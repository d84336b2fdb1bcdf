package com.dalteza.fusionapplication.feature.openpath;

/**
 * The key OpenpathListDoorViewModel is kept under in the component's view model map.
 */
public final class OpenpathListDoorViewModelKey {
   private OpenpathListDoorViewModelKey() {
   }

   public static String provide() {
      return "com.dalteza.fusionapplication.feature.openpath.OpenpathListDoorViewModel";
   }
}
