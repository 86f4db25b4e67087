/*
 * Reopens the game screen when Game still holds init-beat data, otherwise resets the open flag; in
 * both cases this activity finishes immediately and shows nothing itself.
 */
package com.ixronix.echo.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EchoGameResumeActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Game.getInitBeat()!=null) {
            Intent intent = new Intent(EchoGameResumeActivity.this, EchoGameActivity.class);
            startActivity(intent);
        }else{
            Game.setGameOpenFlag(0);
        }
        finish();
    }
}
