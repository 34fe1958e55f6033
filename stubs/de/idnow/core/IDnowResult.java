// Stands in for de.idnow.core.IDnowResult (IDnow AutoIdent Android SDK, not served by any registry).
package de.idnow.core;

public final class IDnowResult {
    public enum ResultType { FINISHED, CANCELLED, ERROR }

    private final ResultType resultType;
    private final String statusCode;

    public IDnowResult(ResultType resultType, String statusCode) {
        this.resultType = resultType;
        this.statusCode = statusCode;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
