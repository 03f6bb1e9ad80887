package com.dorsarel.smart;

import app.core.request.DorsarelApiProvider;
import app.AppContext;

import app.core.request.WebUrlApi;
import com.szlgzndz.app.cleannow.R;

/**
 * Each URL fills a resource template with the API base URL and the R.string.oa value. The base URL
 * is read again on every call.
 */
public class WebUrlApiImpl extends WebUrlApi {
    @Override
    public String getUserAgreement() {
        return AppContext.getApplication().getString(
                R.string.sk,
                DorsarelApiProvider.getDorsarelApi().getBaseUrl(),
                AppContext.getApplication().getString(R.string.oa));
    }

    @Override
    public String getPrivacyPolicy() {
        return AppContext.getApplication().getString(
                R.string.si,
                DorsarelApiProvider.getDorsarelApi().getBaseUrl(),
                AppContext.getApplication().getString(R.string.oa));
    }

    @Override
    public String getFagUrl() {
        return AppContext.getApplication().getString(
                R.string.sf,
                DorsarelApiProvider.getDorsarelApi().getBaseUrl(),
                AppContext.getApplication().getString(R.string.oa));
    }
}
