/*
 * Muxes a raw AAC audio file with the video tracks of an MP4 into a fragmented MP4 using
 * mp4parser. composeMp4 works synchronously: it empties the result file and parses the video file.
 * It then drops every non-video track, wraps the AAC file as the new audio track and joins all
 * video tracks into one appended track. composeAsync wraps the same call in an Observable that
 * emits one boolean and completes.
 */
package com.ixronix.echo.music.media;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.FragmentedMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.util.Matrix;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class Mp4TrackComposer {

    private static final String TAG = "ComposeVideoMp4Parser ";

    public Observable<Boolean> composeAsync(final String videoTempFile, final String audioTempFile, final String resultFile, final boolean replaceAudio) {
        return Observable.create(
                new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // An IOException from composing is logged and emitted as false rather than
                        // passed to onError.
                        boolean b=false;

                        try {
                            b= composeMp4(videoTempFile, audioTempFile, resultFile, b);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        subscriber.onNext(b);

                        subscriber.onCompleted();
                    }
                }
        );
    }

    public boolean composeMp4(String videoTempFile, String audioTempFile, String resultFile, boolean replaceAudio) throws IOException {

        Logs.i(TAG, "start videoTempFile..." + videoTempFile);
        Logs.i(TAG, "" + audioTempFile);
        Logs.i(TAG, "start resultFile..." + resultFile);
        long timeStamp = System.currentTimeMillis();

        // The matrix stays ROTATE_0 only when the source has no video track.
        Matrix matrix = Matrix.ROTATE_0;

        // The old result is deleted and recreated empty so that the "rw" write below cannot leave
        // stale bytes from a longer earlier file.
        new File(resultFile).delete();
        new File(resultFile).createNewFile();

        Movie videoMovie = MovieCreator.build(videoTempFile);

        Track audioTrack = null;

        // With a null audio path the output holds video only. AACTrackImpl parses a raw ADTS AAC
        // stream, so an MP4-wrapped audio file is not valid input here.
        if (audioTempFile != null) {
            audioTrack = new AACTrackImpl(new FileDataSourceImpl(audioTempFile));
        }


        List<Track> resultTracks = new LinkedList<Track>();

        // Any audio already in the video file is dropped here. With several video tracks the
        // matrix of the last one wins and is applied to the joined track.
        for (Track t : videoMovie.getTracks()) {
            if (t.getHandler().equals("vide")) {
                matrix = t.getTrackMetaData().getMatrix();
                resultTracks.add(t);
            }
        }

        Movie movie = new Movie();

        try {
            // Audio is added before video, so it becomes the first track of the output.
            if (audioTrack != null) {
                movie.addTrack(new AppendTrack(audioTrack));
            }

            // With no video track the output is audio only.
            if (resultTracks.size() > 0) {
                AppendTrack appendTrack = new AppendTrack(resultTracks.toArray(new Track[resultTracks.size()]));
                movie.addTrack(appendTrack);
                appendTrack.getTrackMetaData().setMatrix(matrix);
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        // A fragmented layout is written here, unlike the plain DefaultMp4Builder output in the
        // other MP4 helpers.
        FragmentedMp4Builder builder = new FragmentedMp4Builder();


        Container out = builder.build(movie);
        // The logged time covers parsing and building only, not the file write below.
        Logs.timeConsuming(TAG + "compose time:", timeStamp);
        try {
            FileChannel fc = new RandomAccessFile(resultFile, "rw").getChannel();
            out.writeContainer(fc);
            fc.close();
        } catch (Exception error) {
            ThrowableExtension.printStackTrace(error);

            return false;
        }

        return true;
    }

}
