package com.ixronix.echo.ui2.medal

import com.chenenyu.router.template.ParamInjector

/** DO NOT EDIT. This file is auto-generated. */
public class `MedalActivity$$Router$$ParamInjector` : ParamInjector {
public override fun inject(target: Any) {
 val t: com.ixronix.echo.ui2.medal.MedalActivity = target as com.ixronix.echo.ui2.medal.MedalActivity
 val extras: android.os.Bundle? = t.intent.extras
 var f: java.lang.reflect.Field
 try {
  f = com.ixronix.echo.ui2.medal.MedalActivity::class.java.getDeclaredField("mGuideType")
  f.isAccessible = true
  f.set(t, extras!!.getString("guide", f.get(t) as String?))
 } catch (e: java.lang.Exception) {
  com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e)
 }
 }
}
