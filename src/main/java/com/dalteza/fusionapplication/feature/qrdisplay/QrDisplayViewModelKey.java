package com.dalteza.fusionapplication.feature.qrdisplay;

/** The key of QrDisplayViewModel in the view model map (what Hilt generates; kept by hand, no annotation processor runs). */
public final class QrDisplayViewModelKey {

    private QrDisplayViewModelKey() {
    }

    public static String provide() {
        return "com.dalteza.fusionapplication.feature.qrdisplay.QrDisplayViewModel";
    }
}
