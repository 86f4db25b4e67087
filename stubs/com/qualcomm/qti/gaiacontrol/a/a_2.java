/*
 * Stand-in for the GAIA command manager of Qualcomm's GAIA Control code
 * (com.qualcomm.qti.gaiacontrol), which no registry serves; the app refers to it only by its
 * ProGuard name a_2 and subclasses it (SettingGaiaManager). It builds GAIA packets for Qualcomm's
 * vendor id, frames them for the Bluetooth BR/EDR link and hands the bytes to the subclass to send
 * (a(byte[])); bytes read from the link (onDataReceived) are parsed back into packets and passed
 * to the subclass: a successful acknowledgement to a(packet), a failed one to b(packet), any other
 * packet to c(packet). A packet that could not be sent gets d(packet), since no acknowledgement
 * will come for it.
 */
package com.qualcomm.qti.gaiacontrol.a;


import java.io.ByteArrayOutputStream;

public abstract class a_2 {
    /** Qualcomm's GAIA vendor id. */
    public static final int VENDOR_QUALCOMM = 0x000A;

    private static final int SOF = 0xFF;
    private static final int VERSION = 0x01;
    private static final int HEADER_LENGTH = 8;
    private static final int FLAG_CHECKSUM = 0x01;

    private final int transport;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    /** transport: 1 is Bluetooth BR/EDR, the only one framed here. */
    public a_2(int transport) {
        this.transport = transport;
    }

    public int getTransport() {
        return transport;
    }

    /** A successful acknowledgement of a command this manager sent. */
    protected abstract void a(com.qualcomm.qti.libraries.a.a.a_2 packet);

    /** An acknowledgement that reports the command failed or isn't supported. */
    protected abstract void b(com.qualcomm.qti.libraries.a.a.a_2 packet);

    /** Any packet that isn't an acknowledgement (events, device requests); true when handled. */
    protected abstract boolean c(com.qualcomm.qti.libraries.a.a.a_2 packet);

    /** A command that could not be sent, so it will never be acknowledged. */
    protected abstract void d(com.qualcomm.qti.libraries.a.a.a_2 packet);

    /** Sends framed bytes over the link; true when they were sent. */
    protected abstract boolean a(byte[] data);

    /** A command without payload. */
    protected com.qualcomm.qti.libraries.a.a.a_2 a(int command) {
        return new com.qualcomm.qti.libraries.a.a.a_2(VENDOR_QUALCOMM, command, null);
    }

    /** A command with a payload. */
    protected com.qualcomm.qti.libraries.a.a.a_2 a(int command, byte[] payload) {
        return new com.qualcomm.qti.libraries.a.a.a_2(VENDOR_QUALCOMM, command, payload);
    }

    /** Frames and sends a command. */
    protected void e(com.qualcomm.qti.libraries.a.a.a_2 packet) {
        if (!a(frame(packet))) {
            d(packet);
        }
    }

    /** Bytes read from the link; complete packets in them are dispatched, a partial one is kept. */
    public void onDataReceived(byte[] data) {
        if (data == null) {
            return;
        }
        received.write(data, 0, data.length);
        byte[] buffer = received.toByteArray();
        int start = 0;
        while (true) {
            while (start < buffer.length && (buffer[start] & 0xFF) != SOF) {
                start++;
            }
            if (buffer.length - start < HEADER_LENGTH) {
                break;
            }
            int flags = buffer[start + 2] & 0xFF;
            int payloadLength = buffer[start + 3] & 0xFF;
            int total = HEADER_LENGTH + payloadLength + ((flags & FLAG_CHECKSUM) != 0 ? 1 : 0);
            if (buffer.length - start < total) {
                break;
            }
            int vendor = ((buffer[start + 4] & 0xFF) << 8) | (buffer[start + 5] & 0xFF);
            int command = ((buffer[start + 6] & 0xFF) << 8) | (buffer[start + 7] & 0xFF);
            byte[] payload = new byte[payloadLength];
            System.arraycopy(buffer, start + HEADER_LENGTH, payload, 0, payloadLength);
            start += total;
            dispatch(new com.qualcomm.qti.libraries.a.a.a_2(vendor, command, payload));
        }
        received.reset();
        received.write(buffer, start, buffer.length - start);
    }

    private void dispatch(com.qualcomm.qti.libraries.a.a.a_2 packet) {
        if (packet.isAcknowledgement()) {
            byte[] payload = packet.a();
            int status = payload.length > 0 ? payload[0] & 0xFF : -1;
            if (status == 0) {
                a(packet);
            } else {
                b(packet);
            }
        } else {
            c(packet);
        }
    }

    private static byte[] frame(com.qualcomm.qti.libraries.a.a.a_2 packet) {
        byte[] payload = packet.a();
        byte[] out = new byte[HEADER_LENGTH + payload.length];
        out[0] = (byte) SOF;
        out[1] = (byte) VERSION;
        out[2] = 0;
        out[3] = (byte) payload.length;
        out[4] = (byte) (packet.getVendorId() >> 8);
        out[5] = (byte) packet.getVendorId();
        out[6] = (byte) (packet.getCommandId() >> 8);
        out[7] = (byte) packet.getCommandId();
        System.arraycopy(payload, 0, out, HEADER_LENGTH, payload.length);
        return out;
    }
}
