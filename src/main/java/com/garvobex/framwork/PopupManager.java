/*
 * Manages three independent TaskRunner slots, primary, secondary and tertiary, each paired with a
 * TaskCallback field and sharing one Context. Getters build a slot's runner lazily, and setters
 * store a callback and push it into that slot's runner. Each send method discards the slot's
 * runner, builds a fresh one carrying the current context and callback, tags it with the request
 * code and starts it. release frees every runner that exists, and detachContext clears the context
 * for runners built afterwards.
 */
package com.garvobex.framwork;

import android.content.Context;

import com.garvobex.utils.task.TaskCallback;
import com.garvobex.utils.task.TaskRunner;

public class PopupManager {

    private boolean       enabled   = true;
    /**
     * Handed to every runner this class builds; set to null by detachContext.
     */
    private Context       context;
    protected TaskRunner  primaryHelper;
    protected TaskCallback primary;
    
    protected TaskRunner  tertiaryHelper;
    protected TaskCallback tertiary;

    protected TaskRunner  secondaryHelper;
    protected TaskCallback secondary;

    public PopupManager(Context context){
        this.context = context;
    }

    public TaskCallback getPrimary() {
        return primary;
    }

    public void setPrimary(TaskCallback primary) {
        this.primary = primary;
        // Going through the getter creates the runner if it is absent, so the callback reaches the
        // current runner as well as any runner later built from the field.
        getPrimaryHelper().setCallback(primary);
    }

    public TaskCallback getSecondary() {
        return secondary;
    }

    public void setSecondary(TaskCallback secondary) {
        this.secondary = secondary;
        getSecondaryHelper().setCallback(secondary);
    }
    public TaskCallback getTertiary() {
        return tertiary;
    }

    public void setTertiary(TaskCallback tertiary) {
        this.tertiary = tertiary;
        getTertiaryHelper().setCallback(tertiary);
    }
    /**
     * The first call builds the runner with the context and callback held at that moment; later
     * calls return the same instance until release or a recreate method replaces it.
     */
    public TaskRunner getPrimaryHelper() {
        if (primaryHelper == null) {
            primaryHelper = new TaskRunner();
            primaryHelper.setContext(getContext());
            primaryHelper.setCallback(primary);
        }
        return primaryHelper;
    }

    public TaskRunner getSecondaryHelper() {
        if (secondaryHelper == null) {
            secondaryHelper = new TaskRunner();
            secondaryHelper.setContext(getContext());
            secondaryHelper.setCallback(secondary);
        }
        return secondaryHelper;
    }
    
    public TaskRunner getTertiaryHelper() {
        if (tertiaryHelper == null) {
            tertiaryHelper = new TaskRunner();
            tertiaryHelper.setContext(getContext());
            tertiaryHelper.setCallback(tertiary);
        }
        return tertiaryHelper;
    }



    /**
     * Each existing runner is released and nulled, so a later getter or send builds a new one
     * instead of returning a released instance.
     */
    public void release(){
        if(primaryHelper != null){
            primaryHelper.release();
            primaryHelper = null;
        }
        if(secondaryHelper != null){
            secondaryHelper.release();
            secondaryHelper = null;
        }
        if(tertiaryHelper != null){
            tertiaryHelper.release();
            tertiaryHelper = null;
        }
    }
    /**
     * Unlike the getter, this always replaces the runner, releasing any old one first; the new one
     * takes the current context and callback.
     */
    public void recreatePrimaryHelper() {
        if (primaryHelper != null) {
            primaryHelper.release();
        }
        primaryHelper = new TaskRunner();
        primaryHelper.setContext(getContext());
        primaryHelper.setCallback(primary);
    }
    public void recreateTertiaryHelper() {
        if (tertiaryHelper != null) {
            tertiaryHelper.release();
        }
        tertiaryHelper = new TaskRunner();
        tertiaryHelper.setContext(getContext());
        tertiaryHelper.setCallback(tertiary);
    }
    public void recreateSecondaryHelper() {
        if (secondaryHelper != null) {
            secondaryHelper.release();
        }
        secondaryHelper = new TaskRunner();
        secondaryHelper.setContext(getContext());
        secondaryHelper.setCallback(secondary);

    }


    public Context getContext() {
        return context;
    }

    /**
     * Every send uses a brand-new runner, so the runner of an earlier primary request is released
     * first; this overload calls start with no arguments, while the varargs overload passes its
     * arguments to execute.
     */
    public void sendPrimary(int code){
        recreatePrimaryHelper();
        primaryHelper.setRequestId(code);
        primaryHelper.start();
    }
    
    public void sendPrimary(int code,Object... args){
        recreatePrimaryHelper();
        primaryHelper.setRequestId(code);
        primaryHelper.execute(args);
    }
    public void sendSecondary(int code,Object... args){
        recreateSecondaryHelper();
        secondaryHelper.setRequestId(code);
        secondaryHelper.execute(args);
    }
    public void sendSecondary(int code){
        recreateSecondaryHelper();
        secondaryHelper.setRequestId(code);
        secondaryHelper.start();
    }
    public void sendTertiary(int code){
        recreateTertiaryHelper();
        tertiaryHelper.setRequestId(code);
        tertiaryHelper.start();
    }
    public void sendTertiary(int code,Object... args){
        recreateTertiaryHelper();
        tertiaryHelper.setRequestId(code);
        tertiaryHelper.execute(args);
    }
    /**
     * Runners already built are not touched; any runner created afterwards by a getter, setter or
     * send gets a null context.
     */
    public void detachContext(){
        this.context = null;
    }


    
}
