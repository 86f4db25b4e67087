/*
 * Stand-in for the GAIA packet class of Qualcomm's GAIA libraries (com.qualcomm.qti.libraries),
 * which no registry serves; the app refers to it only by its ProGuard name a_2. One GAIA packet:
 * vendor id, command id and payload. c() is the command without the acknowledgement bit, a() the
 * payload (for an acknowledgement its first byte is the status).
 */
package com.qualcomm.qti.libraries.a.a;

public class a_2 {
    /** Set in the command id of a packet that acknowledges a command. */
    public static final int ACKNOWLEDGMENT_MASK = 0x8000;

    private final int vendorId;
    private final int commandId;
    private final byte[] payload;

    public a_2(int vendorId, int commandId, byte[] payload) {
        this.vendorId = vendorId;
        this.commandId = commandId;
        this.payload = payload == null ? new byte[0] : payload;
    }

    /** The command, without the acknowledgement bit. */
    public int c() {
        return commandId & ~ACKNOWLEDGMENT_MASK;
    }

    /** The payload. */
    public byte[] a() {
        return payload;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getCommandId() {
        return commandId;
    }

    public boolean isAcknowledgement() {
        return (commandId & ACKNOWLEDGMENT_MASK) != 0;
    }
}
