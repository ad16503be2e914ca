package ee.no99.sophokles.android.model;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Backend returns status codes to identify which type of response is been sent.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ResponseType {
    /**
     * Used in case when some currently selected performance became inactive
     */
    String INACTIVE = "INACTIVE";

    /**
     * Server error happened.
     */
    String ERROR = "ERROR";

    /**
     * Performance data is sent.
     */
    String PERFORMANCE = "PERFORMANCE";

    /**
     * Poll is configured.
     */
    String POLL = "POLL";

    /**
     * Caption as separate event.
     */
    String CAPTION = "CAPTION";
}
