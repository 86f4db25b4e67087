/*
 * Wires each view field of the music detail extra-info holder to its view in a layout, and clears
 * the fields again later. bind looks up every required view by id in the source, casts it to the
 * field's type and stores it on the target. It then returns an unbinder that was created before
 * any lookup. Calling unbind on that unbinder sets the same eighteen fields back to null. unbind
 * may run only once per bind, because the unbinder drops its target after the first call.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

/**
 * Typed by T, so the same binder serves the holder and any subclass of it, and the unbinder writes
 * to the same typed fields.
 */
public class EchoMusicDetailExtraInfoHolder$$ViewBinder<T extends EchoMusicDetailExtraInfoHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before the lookups. If a required view is missing, findRequiredView
        // throws and this unbinder is never handed back.
        ExtraInfoHolderUnbinder<T> unbinder = createUnbinder(target);
        // Each line passes the resource id and a field description twice, once to find the view
        // and once to cast it, so a missing view or a view of the wrong class is reported with the
        // field's name.
        target.mTvSongName = finder.castView(finder.findRequiredView(source, R.id.tv_song_name, "field 'mTvSongName'"), R.id.tv_song_name, "field 'mTvSongName'");
        target.mLlSongNameContainer = finder.castView(finder.findRequiredView(source, R.id.ll_song_name_container, "field 'mLlSongNameContainer'"), R.id.ll_song_name_container, "field 'mLlSongNameContainer'");
        target.mTvSourceSingerName = finder.castView(finder.findRequiredView(source, R.id.tv_source_singer_name, "field 'mTvSourceSingerName'"), R.id.tv_source_singer_name, "field 'mTvSourceSingerName'");
        target.mIvSingerFamousIcon = finder.castView(finder.findRequiredView(source, R.id.iv_singer_famous_icon, "field 'mIvSingerFamousIcon'"), R.id.iv_singer_famous_icon, "field 'mIvSingerFamousIcon'");
        target.mLlSourceSingerContainer = finder.castView(finder.findRequiredView(source, R.id.ll_source_singer_container, "field 'mLlSourceSingerContainer'"), R.id.ll_source_singer_container, "field 'mLlSourceSingerContainer'");
        target.mTvAlbumName = finder.castView(finder.findRequiredView(source, R.id.tv_album_name, "field 'mTvAlbumName'"), R.id.tv_album_name, "field 'mTvAlbumName'");
        target.mLlAlbumContainer = finder.castView(finder.findRequiredView(source, R.id.ll_album_container, "field 'mLlAlbumContainer'"), R.id.ll_album_container, "field 'mLlAlbumContainer'");
        target.mTvComposerName = finder.castView(finder.findRequiredView(source, R.id.tv_composer_name, "field 'mTvComposerName'"), R.id.tv_composer_name, "field 'mTvComposerName'");
        target.mIvFamousComposerIcon = finder.castView(finder.findRequiredView(source, R.id.iv_famous_composer_icon, "field 'mIvFamousComposerIcon'"), R.id.iv_famous_composer_icon, "field 'mIvFamousComposerIcon'");
        target.mLlComposerNameContainer = finder.castView(finder.findRequiredView(source, R.id.ll_composer_name_container, "field 'mLlComposerNameContainer'"), R.id.ll_composer_name_container, "field 'mLlComposerNameContainer'");
        target.mTvLircPersonName = finder.castView(finder.findRequiredView(source, R.id.tv_lirc_person_name, "field 'mTvLircPersonName'"), R.id.tv_lirc_person_name, "field 'mTvLircPersonName'");
        target.mIvLircerFamousIcon = finder.castView(finder.findRequiredView(source, R.id.iv_lircer_famous_icon, "field 'mIvLircerFamousIcon'"), R.id.iv_lircer_famous_icon, "field 'mIvLircerFamousIcon'");
        target.mLlLircContainer = finder.castView(finder.findRequiredView(source, R.id.ll_lirc_container, "field 'mLlLircContainer'"), R.id.ll_lirc_container, "field 'mLlLircContainer'");
        // The five views bound from here on are the caption labels. setData fills them with an
        // entry type followed by a colon, apart from the name views bound above.
        target.tvSong = finder.castView(finder.findRequiredView(source, R.id.tv_song, "field 'tvSong'"), R.id.tv_song, "field 'tvSong'");
        target.tvSourceSinger = finder.castView(finder.findRequiredView(source, R.id.tv_source_singer, "field 'tvSourceSinger'"), R.id.tv_source_singer, "field 'tvSourceSinger'");
        target.tvAlbum = finder.castView(finder.findRequiredView(source, R.id.tv_album, "field 'tvAlbum'"), R.id.tv_album, "field 'tvAlbum'");
        target.tvComposer = finder.castView(finder.findRequiredView(source, R.id.tv_composer, "field 'tvComposer'"), R.id.tv_composer, "field 'tvComposer'");
        target.tvLirc = finder.castView(finder.findRequiredView(source, R.id.tv_lirc, "field 'tvLirc'"), R.id.tv_lirc, "field 'tvLirc'");
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass binder can return an unbinder that also clears fields of
     * its own.
     */
    protected ExtraInfoHolderUnbinder<T> createUnbinder(T target) {
        return new ExtraInfoHolderUnbinder<T>(target);
    }

    /**
     * Keeps the target until unbind and clears exactly the fields that bind assigned.
     */
    protected static class ExtraInfoHolderUnbinder<T extends EchoMusicDetailExtraInfoHolder> implements Unbinder {
        private T target;

        protected ExtraInfoHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind fails here instead of touching the holder again, because target is
            // null after the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            // Dropping the reference means this unbinder no longer holds the holder, even if the
            // unbinder itself is kept.
            target = null;
        }

        /**
         * Must list every field that bind assigns. A field set in bind but not listed here would
         * keep its view after unbinding.
         */
        protected void clearFields(T target) {
            target.mTvSongName = null;
            target.mLlSongNameContainer = null;
            target.mTvSourceSingerName = null;
            target.mIvSingerFamousIcon = null;
            target.mLlSourceSingerContainer = null;
            target.mTvAlbumName = null;
            target.mLlAlbumContainer = null;
            target.mTvComposerName = null;
            target.mIvFamousComposerIcon = null;
            target.mLlComposerNameContainer = null;
            target.mTvLircPersonName = null;
            target.mIvLircerFamousIcon = null;
            target.mLlLircContainer = null;
            target.tvSong = null;
            target.tvSourceSinger = null;
            target.tvAlbum = null;
            target.tvComposer = null;
            target.tvLirc = null;
        }
    }
}
