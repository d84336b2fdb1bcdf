package com.dalteza.fusionapplication.feature.openpath;

/**
 * Hilt_OpenpathCheckUserFragment casts its generated component to this type to inject itself.
 */
public interface OpenPathInjector {
   void injectOpenpathCheckUserFragment(OpenpathCheckUserFragment fragment);
}
