/*
 * Stateless SquareRowHolder.ItemFactory shared through INSTANCE, since the constructor is private.
 * Both create and call return the VoiceDetailsHolder2 produced by a static method of
 * MusicDetailAlbumHolder.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.ixronix.echo.ui.adapter.holder.VoiceDetailsHolder2;

final class AlbumHolderFactory implements SquareRowHolder.ItemFactory {
    static final SquareRowHolder.ItemFactory INSTANCE = new AlbumHolderFactory();

    private AlbumHolderFactory() {
    }

    @Override
    public VoiceDetailsHolder2 create() {
        return MusicDetailAlbumHolder._lambda$new$0$MusicDetailAlbumHolder();
    }

    @Override
    public Object call() {
        return create();
    }
}
