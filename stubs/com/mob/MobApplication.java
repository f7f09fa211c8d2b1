// Stand-in for MobApplication (com.mob, MobTech commons): the Application the app's MyApp extends.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
