/*
 * Static helpers that build asset URIs, name timestamped project directories, and convert a
 * Project to and from JSON through a JSONSupport. Each read and write catches any Throwable, logs
 * it, and reports failure as null or false rather than throwing. The file and text readers differ:
 * only readProject(File, ...) also validates the result.
 */
package com.duanqu.struct.project;

import android.util.Log;

import com.duanqu.jasonparse.JSONSupport;
import com.duanqu.struct.asset.AssetID;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProjectUtil {

    private static final String TAG = "Project";

    public static final String QUERY_ID   = "id";
    public static final String QUERY_TYPE = "type";

    public static String formatAssetURI(int type, int id) {
        return String.format("%s://?type=%d&id=%d",
                "qupai-assets",
                type, id);
    }

    /**
     * Keeps the MV's id and pairs it with asset type 9.
     */
    public static AssetID getMusicByMV(AssetID mv) {
        return new AssetID(9, mv.id);
    }

    public static File newProjectDir(File workspace, long timestamp) {
        return newProjectDir(workspace, new Date(timestamp));
    }

    public static File newProjectDir(File workspace) {
        return newProjectDir(workspace, new Date());
    }

    /**
     * The name is the local timestamp to the millisecond plus the zone offset; Locale.US keeps it
     * in ASCII digits, and two calls in the same millisecond give the same directory.
     */
    public static File newProjectDir(File workspace, Date date) {
        SimpleDateFormat sdf = new
                SimpleDateFormat("yyyyMMdd'T'HHmmss.SSSZ", Locale.US);
        String projectName = sdf.format(date);

        return new File (workspace, projectName);
    }

    /**
     *
     * @param workspace non-null
     */
    public static Project newProject(File workspace) {
        Project project = new Project();
        File file = newProjectDir(workspace);
        // The directory is only named, not created here.
        project.setProjectDir(file, Project.getProjectFile(file));
        return project;
    }

    public static boolean writeProject(Project value, File file, JSONSupport json) {
        boolean success = false;
        try{
            json.writeValue(file, value);
            success = true;
        }catch(Throwable e){
            Log.v(TAG, "error marshalling project", e);
        }

        return success;
    }

    public static Project readProject(File file, JSONSupport json) {
        Project value = null;
        try{
            value = json.readValue(file, Project.class);
        }
        catch(Throwable e){
            Log.v(TAG, "error unmarshalling project", e);
            return null;
        }
        // A parse error and a failed validate() both yield null, so callers cannot tell them
        // apart.
        if(value!=null && !value.validate()){
            Log.e(TAG,"project validation failure: " + file);
            value = null;
        }
        return value;
    }

    /**
     * Returns the JSON text, or null when marshalling fails.
     */
    public static String writeProject(Project value, JSONSupport json) {
        String ret = null;
        try{
            ret = json.writeValue(value);
        }
        catch(Throwable e){
            Log.v(TAG, "error marshalling project", e);
        }
        return ret;
    }

    /**
     * Unlike readProject, the result is not validated.
     */
    public static Project read(String text, JSONSupport json) {
        Project value = null;
        try{
            value = json.readValue(text, Project.class);
        }
        catch(Throwable e){
            Log.v(TAG, "error unmarshalling project", e);
        }

        return value;
    }

}
