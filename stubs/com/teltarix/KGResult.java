/*
 * Stand-in for the KG platform SDK's result (no registry serves it): a code, a content, and
 * success for the one success code.
 */
package com.teltarix;

public class KGResult<T> {
    public static final int SUCCESS = 200;

    private final int code;
    private final T content;

    KGResult(int code, T content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    @Override
    public String toString() {
        return "KGResult{code=" + code + ", content=" + content + "}";
    }
}
