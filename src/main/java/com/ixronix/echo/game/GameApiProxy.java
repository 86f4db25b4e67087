/*
 * Lets the game script make arbitrary GET or POST calls to the app's API. request parses a JSON
 * command with method, path, an optional encryption flag and params, then sends it through the
 * lazily built singleton. response wraps the result or the error and emits "api_response" to the
 * game, then passes the same data to responseFilter. responseFilter is created together with the
 * singleton, so any response reaching it has already passed through getGameApiProxy.
 */
package com.ixronix.echo.game;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.Intent;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.echo.data.api2.BaseApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.utils.JsonUtils;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.ixronix.android.data.model.BaseResponse;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApiProxy extends BaseApi {

    public static final String API_GAME_BEAT_END_BEAT = "/echobeat/beat/end-beat";

    private GameApiProxy(String name) {
        super(name);
    }

    public static void request(String data) {
        try {
            JSONObject requestJson = new JSONObject(data);
            String method = requestJson.getString("method");
            String path = requestJson.getString("path");
            // encryption is optional; when it is missing, the exception is printed and the value
            // stays 0, meaning no AES.
            int encryption = 0;
            try {
                encryption = requestJson.getInt("encryption");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestParams requestParams = new RequestParams().setNeedAes(encryption == 1);
            // params is required. Each value is sent as its string form: 3 becomes "3" and true
            // becomes "true".
            JSONObject params = requestJson.getJSONObject("params");
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = params.get(key);
                requestParams.put(key, "" + value);
            }

            // Only lowercase "get" is a GET; any other method, including "GET", is sent as POST.
            if ("get".equals(method)) {
                getGameApiProxy().apiGet(new ResponseListener() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        response(path, method, response.getResult(), null);
                    }

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                        response(path, method, null, VolleyErrors.baseError(volleyError));
                    }
                }, BaseRespone2.class, path, requestParams);
            } else {
                getGameApiProxy().apiPost(new ResponseListener<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        response(path, method, response.getResult(), null);
                    }

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                        response(path, method, null, VolleyErrors.baseError(volleyError));
                    }
                }, BaseRespone2.class, path, requestParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void response(String path, String method, Object responseData, Object error) {
        GameApiResponse response = new GameApiResponse();
        response.setMethod(method);
        response.setPath(path);
        // The result is wrapped, so the game reads it under response_json.result; on error that
        // result is null and error holds the Volley base error.
        GameResult gameResult = new GameResult(responseData);
        response.setResponse_json(gameResult);
        response.setError(error);
        Game.javaNotify("api_response", JsonUtils.jsonFromObject(response));
        responseFilter.filterRespData(path, method, responseData, error);
    }

    public static class GameApiResponse extends BaseModel {
        private String path;
        private String method;
        private GameResult response_json;
        private Object error;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public GameResult getResponse_json() {
            return response_json;
        }

        public void setResponse_json(GameResult response_json) {
            this.response_json = response_json;
        }

        public Object getError() {
            return error;
        }

        public void setError(Object error) {
            this.error = error;
        }
    }

    public static class GameResult extends BaseModel {

        Object result;
        public GameResult(Object result) {
            this.result = result;
        }
    }

    static GameApiProxy.ResponseFilter responseFilter;

    static GameApiProxy instance;
    public static GameApiProxy getGameApiProxy() {
        if (instance == null) {
            synchronized (GameApiProxy.class) {
                if (instance == null) {
                    instance = new GameApiProxy("game");
                    // Only the end-beat path is inspected, to detect a level change; other paths
                    // pass through untouched.
                    responseFilter = new ResponseFilter() {

                        @Override
                        public void filterRespData(String path, String method, Object responseData, Object error) {
                            switch (path) {
                                case API_GAME_BEAT_END_BEAT:
                                    checkLevelUp(responseData);
                                    break;
                            }
                        }
                    };
                }
            }
        }
        return instance;
    }

    private static void checkLevelUp(Object levelUp) {
        // Any missing key in the expected JSON path throws, and the exception is caught and
        // printed here.
        try {
            float level = getUserLevel(levelUp);
            isSend2App(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSend2App(float levelUp) {
        // The check is strictly greater: level 5.0 against sCurrentLevel 4 broadcasts and returns
        // true, while 4.0 returns false. sCurrentLevel is not updated here.
        if (levelUp > Game.sCurrentLevel) {
            AppProxy.getApp().sendBroadcast(new Intent("com.ixronix.echo.game.action.level.up"));
            return true;
        }
        return false;
    }

    private static float getUserLevel(Object levelUp) {
        com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
        String json = JsonUtils.jsonFromObject(levelUp);
        // Reads user_info.level_data.level from the response serialized back to JSON.
        return parser.parse(json).getAsJsonObject().get("user_info").getAsJsonObject().get("level_data").getAsJsonObject().get("level").getAsFloat();
    }


    interface ResponseFilter {
        void filterRespData(String path, String method, Object responseData, Object error);
    }


}
