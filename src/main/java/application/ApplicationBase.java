package application;

import android.app.Application;

/** The app's Application base class. */
public class ApplicationBase extends Application {
}
