package com.torlanix

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TorlaNixAppTest {
    @Test
    fun appStartsAndHandsOutItsContext() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is TorlaNixApp)
        assertSame(app, TorlaNixApp.getAppContext())
        assertSame(app, com.torlanix.base.provider.application.ApplicationProvider.getInstance().getProviderAppContext())
    }
}
