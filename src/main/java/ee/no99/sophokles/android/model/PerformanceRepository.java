package ee.no99.sophokles.android.model;

import rx.Observable;

/**
 * Performance data model object.
 */
public interface PerformanceRepository {
    /**
     * Returns observable performance to listen for changes.
     *
     * @return observable Performance
     */
    Observable<Performance> getPerformance();

    /**
     * Retrieve current chosen {@link Language language}.
     *
     * @return observable language
     */
    Observable<Language> getLanguage();

    /**
     * Set up new {@link Language language}.
     *
     * @param language to be set up
     */
    void setLanguage(final Language language);

    /**
     * Obtains observable poll status, so that any changes to should be observed in the stream.
     *
     * @return observable {@link PollStatus}
     */
    Observable<PollStatus> getPollStatus();

    /**
     * Obtains observable response type, so that any changes to should be observed in the stream.
     *
     * @return observable {@link ResponseType}
     */
    Observable<String> getResponseType();

    /**
     * Update {@link PollStatus} in the model.
     *
     * @param pollStatus new status of poll.
     */
    void setPollStatus(final PollStatus pollStatus);

    /**
     * Retrieves the latest caption available.
     *
     * @return observable caption
     */
    Observable<Caption> getCaption();
}
