/*
 * Binds views by reflection. Fields marked InjectView get the view found under their id, plus an
 * optional plain tag and flurry tag. Methods marked InjectClickListener get a MethodClickListener
 * on up to five views. Only members declared on the object's own runtime class are scanned, not
 * inherited ones.
 */
package com.mm.common.inject;

import android.app.Activity;
import android.view.View;

import com.mm.android.direct.VideoViewHD.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewInjector {

    public static void inject(Object object, View view) {
        if (object instanceof Activity) {
            
        }
        
        Class<?> xclass = object.getClass();
        Field[] fields = xclass.getDeclaredFields();
		for (Field field : fields) {
			if (field.isAnnotationPresent(InjectView.class)) {
				InjectView injectView = field.getAnnotation(InjectView.class);
				int id = injectView.viewId();
				// The default viewId of -1 fails this check, so such fields are left untouched.
				if (id > 0) {
					field.setAccessible(true);
					try {
						View view2 = view.findViewById(id);
						field.set(object, view2);
						int tag = injectView.tag();
						if (tag != -1) {
							view2.setTag(tag);
						}

						String flurryId = injectView.flurryId();
						if(!"".equals(flurryId)) {
							view2.setTag(R.id.flurryId, flurryId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		Method[] methods = xclass.getDeclaredMethods();
		for (Method method : methods) {
			if (method.isAnnotationPresent(InjectClickListener.class)) {
				InjectClickListener injectClickListener=method.getAnnotation(InjectClickListener.class);
				int[] ids=new int[]{
						injectClickListener.viewId1(),
						injectClickListener.viewId2(),
						injectClickListener.viewId3(),
						injectClickListener.viewId4(),
						injectClickListener.viewId5()
						};
				// Any id whose lookup returns null, such as one not in this layout, is skipped.
				for(int id:ids){
					View part = view.findViewById(id);
					if (part != null) {
        				part.setOnClickListener(new MethodClickListener(method,object));
					}
				}
			}
		}
    }
}
