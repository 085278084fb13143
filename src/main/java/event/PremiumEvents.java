package event;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * The premium stream: the main screen pushes the premium state, and the home screen follows it
 * to hide its ads placeholder. A new subscriber gets the latest state (free until told).
 */
public final class PremiumEvents {
    public static final PremiumEvents instance = new PremiumEvents();

    private final BehaviorSubject<Boolean> subject = BehaviorSubject.createDefault(false);

    private PremiumEvents() {
    }

    public BehaviorSubject<Boolean> subject() {
        return subject;
    }
}
