// Stands in for com.google.firebase.storage.StorageReference (firebase-storage, not served by the registry used
// here): reads the object's file under FirebaseStorage's root folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class StorageReference {
    private final FirebaseStorage storage;
    private final String bucket;
    private final String path;

    StorageReference(FirebaseStorage storage, String bucket, String path) {
        this.storage = storage;
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(storage, bucket, joined.toString());
    }

    private byte[] read() throws IOException {
        File file = new File(new File(storage.getRoot(), bucket), path);
        if (path.isEmpty() || !file.isFile()) {
            throw new IOException("Object does not exist at location: gs://" + bucket + "/" + path);
        }
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }

    /**
     * getBytes and getMetadata read the file on the calling thread and return a task that is
     * already complete, unlike Firebase, which downloads in the background and completes the task
     * later.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            byte[] bytes = read();
            if (bytes.length > maxDownloadSizeBytes) {
                return Tasks.forException(new IOException("the maximum allowed buffer size was exceeded"));
            }
            return Tasks.forResult(bytes);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<StorageMetadata> getMetadata() {
        try {
            return Tasks.forResult(new StorageMetadata(read()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
