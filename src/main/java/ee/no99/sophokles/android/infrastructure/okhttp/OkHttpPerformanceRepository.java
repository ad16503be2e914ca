/*
 * Keeps one websocket connection to the API, turns its events into typed responses, and saves the
 * latest performance, poll status, caption and chosen language as JSON files in app-private
 * storage. The constructor builds a published event stream that tracks the current socket and
 * reconnection state. It then derives a shared response stream, and from that a per-kind
 * observable for each model and a "step" string computed from which files exist. Each per-kind
 * observable starts from its saved file, so a restart resumes where the user left off. Outgoing
 * requests from the constructor, setLanguage and setPollStatus all pass through one relay, which
 * sends them on whichever socket is current.
 */
package ee.no99.sophokles.android.infrastructure.okhttp;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jakewharton.rxrelay.BehaviorRelay;
import com.jakewharton.rxrelay.PublishRelay;

import ee.no99.sophokles.android.interfaces.DeviceSettings;
import ee.no99.sophokles.android.model.Caption;
import ee.no99.sophokles.android.model.Language;
import ee.no99.sophokles.android.model.Performance;
import ee.no99.sophokles.android.model.PerformanceRepository;
import ee.no99.sophokles.android.model.Poll;
import ee.no99.sophokles.android.model.PollStatus;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class OkHttpPerformanceRepository implements PerformanceRepository {

    /**
     * Cut to 23 characters, the log tag length limit on older Android versions.
     */
    private static final String TAG = "OkHttpPerformanceReposi";
    /**
     * Each model type gets its own private file, named after its class; deleteOldFiles removes all
     * four together.
     */
    private static final String PERFORMANCE_FILE = Performance.class.getName();
    private static final String POLL_STATUS_FILE = PollStatus.class.getName();
    private static final String CAPTION_FILE = Caption.class.getName();
    private static final String LANGUAGE_FILE = Language.class.getName();

    private final Gson gson;
    private final Context context;
    private final String deviceId;
    private final Observable<String> responseTypeObservable;
    private final Observable<Performance> performanceObservable;

    /**
     * Latest poll status, fed both by the live poll stream subscribed in the constructor and by
     * setPollStatus; new subscribers receive the most recent value.
     */
    private final BehaviorRelay<PollStatus> pollStatusRelay = BehaviorRelay.create();
    private final BehaviorRelay<Language> languageRelay = BehaviorRelay.create();
    /**
     * Emits the saved language, if any, and then every value passed to setLanguage. A subscriber
     * that arrives after setLanguage may get the same language twice: once from the file and once
     * as the relay's latest value.
     */
    private final Observable<Language> languageObservable = languageRelay
            .startWith(
                    Observable.defer(() -> { // Initial value from persistence.
                        Language value = readFile(LANGUAGE_FILE, Language.class);
                        return (value == null) ? Observable.empty() : Observable.just(value);
                    })
                            .subscribeOn(Schedulers.io())
            )
            .observeOn(AndroidSchedulers.mainThread());

    private final Observable<Caption> captionObservable;

    /**
     * Requests called while the constructor's subscription below does not yet exist are dropped,
     * since a PublishRelay keeps nothing.
     */
    private final PublishRelay<Request<?>> requestRelay = PublishRelay.create();

    /**
     * State shared by the socket map stage: the last MESSAGE, the message re-emitted after a
     * reconnect (so the PERFORMANCE case can tell a replay from a new one), and whether an ERROR
     * came before the next OPEN.
     */
    private Event lastMessageEvent;
    private Event replayedEvent;
    private boolean wasError = false;

    /**
     * Last socket seen on any event; null until the first one, and requests are dropped while it
     * is null.
     */
    @Nullable
    private WebSocket webSocket;
    /**
     * Id of the last PERFORMANCE received, sent with language and poll requests; null before any
     * arrives.
     */
    private Integer performanceId;

    public OkHttpPerformanceRepository(OkHttpClient okHttpClient,
                                       String apiUrl,
                                       Gson gson,
                                       DeviceSettings deviceSettings,
                                       Context context) {
        this.gson = gson;
        this.deviceId = deviceSettings.getDeviceId();
        this.context = context;

        // publish() lets every downstream stream share one connection; nothing happens until
        // connect() at the end of the constructor.
        final ConnectableObservable<Event> socketObservable = RxWebSocket
                .getEvent(okHttpClient, new okhttp3.Request.Builder().url(apiUrl).build())
                .doOnNext(event -> {
                    // Only non-null sockets are kept, so an event without one never clears the
                    // last known socket.
                    if (event.webSocket != null) {
                        webSocket = event.webSocket;
                    }
                })
                .repeatWhen(observable ->
                        observable.flatMap(o -> {
                            Log.d(TAG, "repeating...");
                            return Observable.timer(5, TimeUnit.SECONDS);
                })).map(event -> {
                    Log.d(TAG, "got event: " + event.type);
                    // The flag makes the next OPEN count as a reconnection.
                    if (event.type.equals("ERROR")) {
                        wasError = true;
                    }

                    if (event.type.equals("MESSAGE")) {
                        lastMessageEvent = event;
                    }

                    // After reconnecting from an error, send CONNECT on the new socket and replay
                    // the last received message.
                    if (event.type.equals("OPEN") && wasError) {
                        // When no message has been seen yet, the flag is already false here, so
                        // the block below also runs: it sends CONNECT and passes the OPEN on.
                        wasError = false;
                        replayedEvent = lastMessageEvent;
                        if (lastMessageEvent != null) {
                            requestRelay.call(Request.createConnectRequest(deviceId));
                            return lastMessageEvent;
                        }
                    }

                    if (event.type.equals("OPEN") && !wasError) {
                        wasError = false;
                        webSocket = event.webSocket;
                        requestRelay.call(Request.createConnectRequest(deviceId));
                    }
                    return event;
                })
                .publish();

        // OPEN events are dropped here. A MESSAGE without text, or with an unknown type, yields
        // the default INACTIVE response, and CLOSE yields INACTIVE too.
        final Observable<Response> responseObservable = socketObservable
                .filter(event ->
                        event.type.equals("MESSAGE") ||
                        event.type.equals("CLOSE") ||
                        event.type.equals("ERROR")
                )
                .map(event -> {
                    Response response = Response.createInactiveResponse();
                    if (event.type.equals("ERROR")){
                        response = Response.createErrorResponse();
                    } else {
                        if (event.message != null) {
                            // The "type" field picks the case, and the "data" field is decoded
                            // into the matching model.
                            JsonObject jo = gson.fromJson(event.message, JsonObject.class);
                            String type = getType(jo);
                            Log.d(TAG, "socketObservable: event " + type);
                            switch (type) {
                                case "INACTIVE":
                                    break;
                                case "PERFORMANCE":
                                    // A new performance clears the saved language, poll status and
                                    // caption, so the flow starts again from "PERFORMANCE". A
                                    // replayed one keeps them.
                                    if (event != replayedEvent) deleteOldFiles();
                                    Performance performance = getData(jo, Performance.class);
                                    writeFile(PERFORMANCE_FILE, performance);
                                    response = Response.createPerformanceResponse(performance);
                                    if (performance != null) {
                                        performanceId = performance.id;
                                    }
                                    break;
                                case "POLL":
                                    Poll poll = getData(jo, Poll.class);
                                    // The status is written only when none is saved, so repeated
                                    // POLL messages never overwrite a poll the user is already
                                    // answering.
                                    PollStatus pollStatus = readFile(POLL_STATUS_FILE, PollStatus.class);
                                    if (pollStatus == null) {
                                        writeFile(POLL_STATUS_FILE, new PollStatus(poll));
                                    }
                                    response = Response.createPollResponse(poll);
                                    break;
                                case "CAPTION":
                                    Caption caption = getData(jo, Caption.class);
                                    writeFile(CAPTION_FILE, caption);
                                    response = Response.createCaptionResponse(caption);
                                    break;
                            }
                        }
                        Log.d(TAG, "socketObservable: " + new Gson().toJson(response));
                    }
                    return response;
                })
                .share();

        // Apart from ERROR, the response kind is ignored; the step comes from the saved files,
        // which the map above has already updated for this event. Example: performance and
        // language saved, poll status saved but not completed gives "POLL"; a completed poll plus
        // a caption gives "CAPTION".
        responseTypeObservable = responseObservable
                .map(response -> response.type)
                .map(s -> {
                    if (s.equals("ERROR")) {
                        Log.d(TAG, "responseObservable return ERROR");
                        return "ERROR";
                    }
                    Performance performance = readFile(PERFORMANCE_FILE, Performance.class);
                    if (performance == null) {
                        Log.d(TAG, "responseObservable return INACTIVE");
                        return "INACTIVE";
                    }
                    Language language = readFile(LANGUAGE_FILE, Language.class);
                    if (language == null) {
                        Log.d(TAG, "responseObservable return PERFORMANCE");
                        return "PERFORMANCE";
                    }
                    PollStatus pollStatus = readFile(POLL_STATUS_FILE, PollStatus.class);
                    if (pollStatus == null) {
                        Log.d(TAG, "responseObservable return PERFORMANCE");
                        return "PERFORMANCE";
                    } else if (!pollStatus.isCompleted()) {
                        Log.d(TAG, "responseObservable return POLL");
                        return "POLL";
                    }
                    Caption caption = readFile(CAPTION_FILE, Caption.class);
                    if (caption == null) {
                        Log.d(TAG, "responseObservable return POLL");
                        return "POLL";
                    }
                    Log.d(TAG, "responseObservable return CAPTION");
                    return "CAPTION";
                })
                .observeOn(AndroidSchedulers.mainThread())
                .share();

        // Saved performance first, then live ones. replay(1).refCount() hands the latest to late
        // subscribers while any subscription remains; after the last one leaves, the next
        // subscriber reads the file again.
        performanceObservable = responseObservable
                .filter(response -> response.type.equals("PERFORMANCE"))
                .map(response -> response.performance)
                .startWith(Observable.defer(() -> { // Initial value from persistence.
                    Performance value = readFile(PERFORMANCE_FILE, Performance.class);
                    return (value == null) ? Observable.empty() : Observable.just(value);
                }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())

                // Shared observable that caches the last value for new subscribers.
                .replay(1)
                .refCount();

        // Subscribed right away, so the relay fills even before any UI asks. For a first POLL the
        // map above has already saved a status, so this filter sees that status and passes the
        // message only when it is not marked started.
        responseObservable
                .filter(response -> response.type.equals("POLL"))
                .filter(response -> {
                    PollStatus pollStatus = readFile(POLL_STATUS_FILE, PollStatus.class);
                    return pollStatus == null || !pollStatus.isStarted();
                })
                .map(response -> new PollStatus(response.poll))
                .startWith(Observable.defer(() -> { // Initial value from persistence.
                    PollStatus value = readFile(POLL_STATUS_FILE, PollStatus.class);
                    return value == null ? Observable.empty() : Observable.just(value);
                }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .replay(1)
                .refCount()
                .subscribe(pollStatusRelay);

        // share() without replay: a second subscriber joining while the first is active does not
        // get the saved caption, only later ones.
        captionObservable = responseObservable
                .filter(response -> response.type.equals("CAPTION"))
                .map(response -> response.caption)
                .startWith(Observable.defer(() -> { // Initial value from persistence.
                    Caption value = readFile(CAPTION_FILE, Caption.class);
                    return (value == null) ? Observable.empty() : Observable.just(value);
                }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .share();

        // Subscribe to request relay event.

        requestRelay.observeOn(Schedulers.io()).subscribe(request -> {
            if (webSocket != null) {
                String json = gson.toJson(request);
                Timber.d("Outgoing MESSAGE: %s", json);

                if ( request.type.equals("CONNECT") ) {
                    Observable.just(null).delay(1, TimeUnit.SECONDS).subscribe(aVoid ->
                        webSocket.send(json));
                } else {
                    webSocket.send(json);
                }
            }
        });

        // Connects in the constructor, so the socket runs even before anyone subscribes. It comes
        // last, so that the CONNECT request of a quick OPEN finds its subscriber.
        socketObservable.connect();
    }

    @Override
    public Observable<String> getResponseType(){
        return responseTypeObservable;
    }

    @Override
    public Observable<Performance> getPerformance() {
        return performanceObservable;
    }

    @Override
    public Observable<Language> getLanguage() {
        return languageObservable;
    }

    @Override
    public void setLanguage(Language language) {
        // The file is written before the relay and the request, so the next step computation
        // already sees the language. performanceId may still be null here.
        writeFile(LANGUAGE_FILE, language);
        languageRelay.call(language);
        requestRelay.call(Request.createLanguageRequest(deviceId, language, performanceId));
    }

    @Override
    public Observable<PollStatus> getPollStatus() {
        // Returned as-is; callers receive the latest status at subscription, from persistence or
        // from the live stream.
        return pollStatusRelay;
    }

    @Override
    public void setPollStatus(PollStatus pollStatus) {
        // Every status is saved and published locally, but the server hears only of completed
        // ones.
        writeFile(POLL_STATUS_FILE, pollStatus);
        pollStatusRelay.call(pollStatus);
        if (pollStatus.isCompleted()) {
            requestRelay.call(Request.createPollRequest(deviceId, pollStatus, performanceId));
        }
    }

    @Override
    public Observable<Caption> getCaption() {
        return captionObservable;
    }

    /**
     * A missing or non-primitive "type" reads as INACTIVE. Example: {"type":"POLL","data":{}}
     * gives "POLL", while {"data":{}} gives "INACTIVE".
     */
    private String getType(JsonObject jsonObject) {
        JsonElement element = jsonObject.get("type");
        return (element != null && element.isJsonPrimitive()) ? element.getAsString() : "INACTIVE";
    }

    @Nullable
    private <T> T getData(JsonObject jsonObject, Class<T> type) {
        // No "data" field gives null. Callers still write it, and Gson stores null as the text
        // null, which reads back as null, that is, as the step not reached.
        JsonElement element = jsonObject.get("data");
        return (element != null) ? gson.fromJson(element, type) : null;
    }

    /**
     * Each write replaces the whole file. Errors are logged and swallowed, so the response stream
     * keeps running.
     */
    private void writeFile(String filename, Object object) {
        try {
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(gson.toJson(object).getBytes());
            fos.close();
        } catch (IOException e) {
            Timber.e(e, "Unable to write: %s: %s", filename, object);
        }
    }

    @Nullable
    private <T> T readFile(String filename, Class<T> type) {
        try (FileInputStream fis = context.openFileInput(filename)) {
            return gson.fromJson(new InputStreamReader(fis), type);
        } catch (IOException | JsonParseException e) {
            // A missing or unreadable file reads as null, which callers treat as a step not yet
            // reached.
            return null;
        }
    }

    /**
     * The language file goes too, so after a new performance the step falls back to "PERFORMANCE"
     * until a language is chosen again.
     */
    private void deleteOldFiles() {
        deleteFile(PERFORMANCE_FILE);
        deleteFile(POLL_STATUS_FILE);
        deleteFile(CAPTION_FILE);
        deleteFile(LANGUAGE_FILE);
    }

    private void deleteFile(String filename) {
        // The boolean result is ignored, so deleting a file that does not exist has no effect.
        context.deleteFile(filename);
    }

}
