// Stands in for com.google.firebase.storage.StorageMetadata (firebase-storage, not served by the registry used
// here): the MD5 hash is the Base64 of the object's MD5 digest, as Firebase reports it.
package com.google.firebase.storage;

import android.util.Base64;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StorageMetadata {
    private final String md5Hash;

    StorageMetadata(byte[] bytes) {
        try {
            this.md5Hash = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getMd5Hash() {
        return md5Hash;
    }
}
