package com.mm.common.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field binding read at runtime by ViewInjector.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	/**
	 * Only ids greater than 0 are injected, so the default -1 leaves the field alone.
	 */
	int viewId() default -1;
	/**
	 * -1 means no tag is set on the view.
	 */
	int tag() default -1;
	/**
	 * A nonempty id is stored on the view and logged on each click through MethodClickListener.
	 */
	String flurryId() default "";
}
/**
 * Set this annotation to fields can find view easily.
 * 
 * Put viewId which you want to findViewById in to the Annotation.
 * The type of the field must same to View in xml.
 * Viewholder class:
 * @{
 * @InjectView(viewId=R.id.set_alarm_title_img_left)
 * ImageView buttonLeft;
 * @}
 * 
 */
