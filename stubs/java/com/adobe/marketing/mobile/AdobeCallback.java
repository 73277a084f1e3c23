/* Stand-in for the Adobe Experience Platform SDK's AdobeCallback, which no registry here serves: called members only. */
package com.adobe.marketing.mobile;

public interface AdobeCallback {
    void call(Object value);
}
