// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader.IllegalDataException), which
// no registry serves. Thrown for data that cannot be used.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(String detailMessage) {
        super(detailMessage);
    }
}
