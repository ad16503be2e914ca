/*
 * Dagger qualifier that marks the server-address String binding apart from other Strings;
 * package-private, so it is usable only inside this package.
 */
package ee.no99.sophokles.android.infrastructure.dagger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@interface ApiUrl {}
