/*
 * Runnable that saves a NetworkData snapshot. It serializes the object with Java serialization,
 * encrypts the bytes with DataEncryptor using the object's own context, and writes the result to
 * "network.dat" in the app's data storage. Every failure is logged and swallowed, so the caller
 * never learns whether the save happened.
 */
package sg.bigo.game.proto.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import sg.bigo.game.utils.DataEncryptor;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.util.StorageUtil;
import sg.bigo.svcapi.util.AdIdStore;

class NetworkDataSaveTask implements Runnable {
    final NetworkData data;

    NetworkDataSaveTask(NetworkData data) {
        this.data = data;
    }

    @Override
    public void run() {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bao);
            // writeObject needs NetworkData and its non-transient fields to be serializable;
            // otherwise the exception is caught below.
            oos.writeObject(data);
            // Flushing pushes buffered block data into bao before toByteArray reads it.
            oos.flush();

            byte[] bytes = bao.toByteArray();
            byte[] encryptedData = DataEncryptor.encrypt(data.mContext, bytes);
            // When encryption yields null, nothing is written and any earlier file is left
            // unchanged.
            if (encryptedData == null) {
                LevelLogFacade.error("NetworkData", "network data encrypt failed length=" + bytes.length);
            } else {
                AdIdStore.writeBytes(StorageUtil.getDataFile(data.mContext, "network.dat"), encryptedData);
            }
        } catch (Exception e) {
            LevelLogFacade.info("NetworkData", "NetworkData save failed", e);
        } finally {
            if (oos != null) {
                try {
                    // Closing the object stream also closes the byte array stream beneath it.
                    oos.close();
                } catch (IOException e) {
                    LevelLogFacade.info("NetworkData", "close NetworkData output stream failed", e);
                }
            }
        }
    }
}
