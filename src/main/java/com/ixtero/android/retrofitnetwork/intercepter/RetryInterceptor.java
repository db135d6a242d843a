package com.ixtero.android.retrofitnetwork.intercepter;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Re-sends a request whose transport failed (IOException), up to executionCount more times and
 * retryInterval milliseconds apart; a cancelled call is not re-sent. An HTTP reply of any status
 * is returned as it is. The last failure is thrown once the retries are used up.
 */
public class RetryInterceptor implements Interceptor {

    private final int executionCount;
    private final long retryInterval;

    private RetryInterceptor(Builder builder) {
        this.executionCount = builder.executionCount;
        this.retryInterval = builder.retryInterval;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        int retryNum = 0;
        while (true) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                if (retryNum >= executionCount || chain.call().isCanceled()) {
                    throw e;
                }
                retryNum++;
                try {
                    Thread.sleep(retryInterval);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException();
                }
            }
        }
    }

    public static final class Builder {
        private int executionCount;
        private long retryInterval;

        public Builder executionCount(int executionCount) {
            this.executionCount = executionCount;
            return this;
        }

        public Builder retryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public RetryInterceptor build() {
            return new RetryInterceptor(this);
        }
    }
}
