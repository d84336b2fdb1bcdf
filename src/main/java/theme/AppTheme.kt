package theme

/** The app's theme under the name the payment screen reads it by (SessionManager.getTheme()). */
typealias AppTheme = ThemeModel
