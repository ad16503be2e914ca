/*
 * Singleton-scoped Dagger component built from ApplicationModule; each inject method fills the
 * injected members of one view type, and all four views share the same scoped instances.
 */
package ee.no99.sophokles.android.infrastructure.dagger;

import dagger.Component;

import ee.no99.sophokles.android.view.CaptionView;
import ee.no99.sophokles.android.view.ContainerView;
import ee.no99.sophokles.android.view.PerformanceView;
import ee.no99.sophokles.android.view.PollView;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {

    void inject(ContainerView view);
    void inject(PerformanceView view);
    void inject(PollView view);
    void inject(CaptionView view);
}
