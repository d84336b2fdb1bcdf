package com.dalteza.fusionapplication.feature.openpath;

/**
 * Hilt_OpenpathListDoorsFragment casts its generated component to this type to inject itself.
 */
public interface OpenPathViewInjector {
   void injectOpenpathListDoorsFragment(OpenpathListDoorsFragment fragment);
}
