/*
 * Builds a filter from a SparsePropertyData whose create method reads five keyed values. It also
 * has enable and disable methods that take a command number.
 */
package com.ixtero.android.core;

import com.ixtero.android.net.data.SparsePropertyData;

public final class PacketFilter {
    public static PacketFilter create(SparsePropertyData sparse) {
        PacketFilter packetFilter = new PacketFilter();

        String executor = sparse.getString(17);

        String extension = sparse.getString(103);

        int exploder = sparse.getInt(104);

        String extensionVersion = sparse.getString(102);

        String extensionUnreachable = sparse.getString(106);

        return packetFilter;
    }

    public final void disableCommand(int cmd) {
    }

    public final void enableCommand(int cmd) {
    }
}
