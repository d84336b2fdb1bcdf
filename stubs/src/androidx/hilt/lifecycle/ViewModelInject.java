// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's ViewModelInject (not served): the marker on a view model's constructor; the hand-kept AppComponent builds the view model.
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
