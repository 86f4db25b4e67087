package com.ixronix.echo.data.log;

import java.io.Serializable;

/**
 * One impression of a recommended item: its kind and id, its position in the list, the channel tab
 * and scene it was shown under, whether the list was a grid, and where the list was (1 home page,
 * 2 elsewhere).
 */
public class RecommendLog implements Serializable {

    private final int obj_type;
    private final int obj_id;
    private final int position;
    private final String tab_id;
    private final String tab_scene_id;
    private final int is_grid;
    private final String from;

    public RecommendLog(int objType, int objId, int position, String tabId, String tabSceneId, int isGrid,
                        String from) {
        this.obj_type = objType;
        this.obj_id = objId;
        this.position = position;
        this.tab_id = tabId;
        this.tab_scene_id = tabSceneId;
        this.is_grid = isGrid;
        this.from = from;
    }
}
