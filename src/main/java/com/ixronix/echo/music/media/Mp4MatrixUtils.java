/*
 * Reads or rewrites the display matrix of video tracks in MP4 files using mp4parser.
 * writeWithMatrix parses the source, copies every track into a new movie, stamps the matrix only
 * on tracks whose handler is "vide", and writes the result to a new file. getVideoMatrix returns
 * the matrix of the first such track. Parse or write failures are logged and reported as false or
 * null instead of being thrown.
 */
package com.ixronix.echo.music.media;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.util.Matrix;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class Mp4MatrixUtils {

    public static boolean writeWithMatrix(String src,String result,Matrix ct){

        Movie videoMovie;
        try {
            videoMovie = MovieCreator.build(src);
        } catch (Exception error) {
            ThrowableExtension.printStackTrace(error);
            return false;
        }


        Movie movie = new Movie();

        // Audio and other tracks are copied unchanged; only video metadata is altered before
        // building.
        for (Track t : videoMovie.getTracks()) {
            if(t.getHandler().equals("vide")) {
                t.getTrackMetaData().setMatrix(ct);
            }
            movie.addTrack(t);
        }


        Container out = new DefaultMp4Builder().build(movie);


        try {
                // The container is written from the start of a file opened with "rw", which does
                // not truncate an existing file.
                FileChannel fc = new RandomAccessFile(result, "rw").getChannel();
                out.writeContainer(fc);
                fc.close();
            } catch (Exception error) {
                ThrowableExtension.printStackTrace(error);
                return false;
            }

        return true;
    }

    /**
     * Returns null if the source cannot be parsed or has no track with the "vide" handler.
     */
    public static Matrix getVideoMatrix(String src){
        Movie videoMovie;
        try {
            videoMovie = MovieCreator.build(src);
        } catch (Exception error) {
            ThrowableExtension.printStackTrace(error);
            return null;
        }
        Movie movie = new Movie();

        for (Track t : videoMovie.getTracks()) {
            if(t.getHandler().equals("vide")) {
                return  t.getTrackMetaData().getMatrix();
            }
            movie.addTrack(t);
        }

        return null;
    }
}
