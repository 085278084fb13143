package app.datastore;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

/**
 * Generic only to fit the interface; it never builds a value of type T.
 */
public final class RethrowingCorruptionHandler<T> implements CorruptionHandler<T> {
    // Does not recover: the corruption is passed on to the caller.
    @Override
    @Nullable
    public Object handleCorruption(@NotNull CorruptionException corruptionException, @NotNull Continuation<? super T> continuation) {
        // Because this always throws, the continuation is never resumed with a replacement value.
        // The Kotlin interface declares no checked exception, so the same exception is thrown
        // past javac's check.
        throw RethrowingCorruptionHandler.<RuntimeException>rethrow(corruptionException);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable exception) throws E {
        throw (E) exception;
    }
}
