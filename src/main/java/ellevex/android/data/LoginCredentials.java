package ellevex.android.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LoginCredentials extends GeneratedMessageLite<LoginCredentials, LoginCredentials.Builder> implements MessageLiteOrBuilder {
    public static final int BIOMETRIC_ENABLED_FIELD_NUMBER = 4;
    public static final int BIOMETRIC_TRIES_FIELD_NUMBER = 3;
    private static final LoginCredentials DEFAULT_INSTANCE;
    public static final int PASSWORD_CREDENTIALS_FIELD_NUMBER = 2;
    private static volatile Parser<LoginCredentials> PARSER = null;
    public static final int USERNAME_CREDENTIALS_FIELD_NUMBER = 1;
    private boolean biometricEnabled_;
    private int biometricTries_;
    private String usernameCredentials_ = "";
    private String passwordCredentials_ = "";

    private LoginCredentials() {
    }

    private void setPasswordCredentials(String value) {
        value.getClass();
        this.passwordCredentials_ = value;
    }

    private void setUsernameCredentials(String value) {
        value.getClass();
        this.usernameCredentials_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object arg1, Object arg2) {
        switch (operation) {
            case NEW_MUTABLE_INSTANCE:
                return new LoginCredentials();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004\u0004\u0007", new Object[]{"usernameCredentials_", "passwordCredentials_", "biometricTries_", "biometricEnabled_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<LoginCredentials> parser = PARSER;
                if (parser == null) {
                    synchronized (LoginCredentials.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static LoginCredentials getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LoginCredentials parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (LoginCredentials) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void setBiometricEnabled(boolean value) {
        this.biometricEnabled_ = value;
    }

    private void setBiometricTries(int value) {
        this.biometricTries_ = value;
    }

    public boolean getBiometricEnabled() {
        return this.biometricEnabled_;
    }

    public int getBiometricTries() {
        return this.biometricTries_;
    }

    public String getPasswordCredentials() {
        return this.passwordCredentials_;
    }

    public String getUsernameCredentials() {
        return this.usernameCredentials_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LoginCredentials, Builder> implements MessageLiteOrBuilder {

        public Builder setBiometricEnabled(boolean value) {
            copyOnWrite();
            ((LoginCredentials) this.instance).setBiometricEnabled(value);
            return this;
        }

        public Builder setBiometricTries(int value) {
            copyOnWrite();
            ((LoginCredentials) this.instance).setBiometricTries(value);
            return this;
        }

        public Builder setPasswordCredentials(String value) {
            copyOnWrite();
            ((LoginCredentials) this.instance).setPasswordCredentials(value);
            return this;
        }

        public Builder setUsernameCredentials(String value) {
            copyOnWrite();
            ((LoginCredentials) this.instance).setUsernameCredentials(value);
            return this;
        }

        private Builder() {
            super(LoginCredentials.DEFAULT_INSTANCE);
        }

        public int getBiometricTries() {
            return ((LoginCredentials) this.instance).getBiometricTries();
        }
    }

    static {
        LoginCredentials loginCredentials = new LoginCredentials();
        DEFAULT_INSTANCE = loginCredentials;
        GeneratedMessageLite.registerDefaultInstance(LoginCredentials.class, loginCredentials);
    }
}
