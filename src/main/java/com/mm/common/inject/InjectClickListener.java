package com.mm.common.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a method as click listener for up to five views by id; it must take a single View
 * parameter.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectClickListener {
	/**
	 * Unused slots keep 0, which ViewInjector looks up; only ids found in the view get a listener.
	 */
	int viewId1() default 0;

	int viewId2() default 0;

	int viewId3() default 0;

	int viewId4() default 0;

	int viewId5() default 0;
}
/**
 * Set this annotation to method can set click Listener to view easily.
 * 
 * Put viewId which you want to set OnClickListener in to the Annotation.
 * The method is invoked with the clicked View as its only argument.
 * Viewholder class:
 * @{
 * @InjectView(viewId=R.id.set_alarm_title_img_left)
 * ImageView buttonLeft;
 * @InjectClickListener(viewId1=R.id.set_alarm_title_img_left)
 * public void onLeftTitleClick(View v){
 * 		Toast.makeText(this, "Click", Toast.LENGTH_LONG).show();
 * }
 * @}
 */
