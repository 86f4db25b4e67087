/*
 * Copies the launching intent's extras into EmptyActivity's injectable fields after casting the
 * target to that activity. Every lookup passes the field's current value as the default, so an
 * absent key leaves the field unchanged. Most keys match their field names.
 */
package com.ixronix.echo.utils;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

public class EmptyActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        com.ixronix.echo.utils.EmptyActivity substitute = (com.ixronix.echo.utils.EmptyActivity) target;
        
            Bundle extras = substitute.getIntent().getExtras();
            
                    substitute.type = extras.getString("type", substitute.type);
                

                    substitute.closeIconVisible = extras.getBoolean("closeIconVisible", substitute.closeIconVisible);
                

                    substitute.icon = extras.getInt("icon", substitute.icon);
                

                    substitute.title = extras.getString("title", substitute.title);
                

                    substitute.message = extras.getString("message", substitute.message);
                

                    substitute.confirmText = extras.getString("confirmText", substitute.confirmText);
                

                    substitute.cancelText = extras.getString("cancelText", substitute.cancelText);
                

                    substitute.password = extras.getString("password", substitute.password);
                

                    substitute.d_type = extras.getInt("d_type", substitute.d_type);
                

                    // The extra key "router_call_back_id" fills the field named back, which
                    // EmptyActivity uses to report results.
                    substitute.back = extras.getInt("router_call_back_id", substitute.back);
                

                            substitute.plugin = extras.getString("plugin", substitute.plugin);
            }
    }
