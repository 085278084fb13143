package app.datastore;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import h4.l_2;
import h4.m_2;

import kotlin.coroutines.Continuation;

/**
 * Generic only to fit the interface; it never builds a value of type T.
 */
public final class RethrowingCorruptionHandler<T> implements CorruptionHandler<T> {
    // Does not recover: the corruption is passed on to the caller.
    @Override
    @m_2
    public Object handleCorruption(@l_2 CorruptionException corruptionException, @l_2 Continuation<? super T> continuation) throws CorruptionException {
        // Because this always throws, the continuation is never resumed with a replacement value.
        throw corruptionException;
    }
}
