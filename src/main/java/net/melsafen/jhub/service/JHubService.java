/*
 * Wraps each server endpoint in one method that fills a request object and passes it to the
 * inherited callJSonSyncService, posting to URLFactory.URL_BASE plus a fixed path and casting the
 * result to the expected response type. Methods that take a ticket send it as a header and include
 * it in the request signature; the others pass null, so no ticket header is sent. Network
 * failures, empty bodies and parse errors come back as a response object carrying an error code
 * instead of an exception. The mobile-number sign-in runs through regsign and
 * verifySignInOrSignup, which both attach device details to the request.
 */
package net.melsafen.jhub.service;

import net.melsafen.jhub.DeviceInfo;
import net.melsafen.jhub.json.ReqConsumePurchase;
import net.melsafen.jhub.json.ReqFactor;
import net.melsafen.jhub.json.ReqGeneric;
import net.melsafen.jhub.json.ReqInApp;
import net.melsafen.jhub.json.ReqMtn;
import net.melsafen.jhub.json.ReqPurchases;
import net.melsafen.jhub.json.ReqSkuListDetail;
import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonPurchaseList;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSkuDetails;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.jstore.service.URLFactory;

public class JHubService extends JSonService {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static JHubService instance;

    private JHubService() {
    }

    /**
     * Because one object is reused, the inherited Gson, date formatter and cached signing key are
     * each built only once.
     */
    public static JHubService getInstance() {
        if (instance == null)
            instance = new JHubService();

        return instance;
    }

    /**
     * An empty ReqGeneric is still serialized and sent as the signed "param" body; the ticket
     * selects the account.
     */
    public SonSignUp getAccount(String ticket) {
        ReqGeneric req = new ReqGeneric();

        SonSignUp ret = (SonSignUp) callJSonSyncService(URLFactory.URL_BASE,
                "ws/account/query", req, SonSignUp.class, ticket);
        return ret;
    }

    /**
     * No ticket is sent, so the signature covers only the request body and the per-request stan.
     */
    public SonSuccess getMSISDN() {
        ReqGeneric req = new ReqGeneric();

        SonSuccess ret = (SonSuccess) callJSonSyncService(URLFactory.URL_BASE,
                "ws/account/msisdn", req, SonSuccess.class, null);
        return ret;
    }

    /**
     * All four values go into one ReqFactor; with Gson's default settings, null fields are left
     * out of the JSON.
     */
    public SonFactor makeFactor(String ticket, Long articleId, String type,
                                String payment, String developerPayload) {
        ReqFactor req = new ReqFactor();

        req.setArticleId(articleId);
        req.setType(type);
        req.setPayment(payment);
        req.setDeveloperPayload(developerPayload);

        SonFactor ret = (SonFactor) callJSonSyncService(URLFactory.URL_BASE,
                "ws/factor/make", req, SonFactor.class, ticket);
        return ret;
    }

    /**
     * Reuses ReqFactor: the mtn string travels in its type field, next to the factor id.
     */
    public SonSuccess payByMtn(String ticket, Long factorId, String mtn) {
        ReqFactor req = new ReqFactor();

        req.setType(mtn);
        req.setFactorId(factorId);

        SonSuccess ret = (SonSuccess) callJSonSyncService(URLFactory.URL_BASE,
                "ws/factor/payByMtn", req, SonSuccess.class, ticket);
        return ret;
    }

    public SonContent getInAppContent(String ticket, String sku, String type, String packageName) {
        ReqInApp req = new ReqInApp();
        req.setSku(sku);
        req.setType(type);
        req.setPackageName(packageName);

        SonContent ret = (SonContent) callJSonSyncService(URLFactory.URL_BASE,
                "ws/inApp2/query", req, SonContent.class, ticket);
        return ret;
    }

    /**
     * Sent without a ticket; skuList is passed through as one string, exactly as given.
     */
    public SonSkuDetails getSkuListDetails(String skuList, String type, String packageName) {
        ReqSkuListDetail req = new ReqSkuListDetail();
        req.setSkuList(skuList);
        req.setType(type);
        req.setPackageName(packageName);

        SonSkuDetails ret = (SonSkuDetails) callJSonSyncService(URLFactory.URL_BASE,
                "ws/inApp2/skuDetails", req, SonSkuDetails.class, null);
        return ret;
    }

    /**
     * continuationToken is forwarded unchanged; when it is null, Gson leaves it out of the body.
     */
    public SonPurchaseList getPurchases(String ticket, String type, String packageName, String continuationToken) {
        ReqPurchases req = new ReqPurchases();
        req.setType(type);
        req.setPackageName(packageName);
        req.setContinuationToken(continuationToken);

        SonPurchaseList ret = (SonPurchaseList) callJSonSyncService(URLFactory.URL_BASE,
                "ws/inApp2/purchases", req, SonPurchaseList.class, ticket);
        return ret;
    }

    public SonSuccess consumePurchase(String ticket, String purchaseToken, String packageName) {
        ReqConsumePurchase req = new ReqConsumePurchase();
        req.setPurchaseToken(purchaseToken);
        req.setPackageName(packageName);

        SonSuccess ret = (SonSuccess) callJSonSyncService(URLFactory.URL_BASE,
                "ws/inApp2/consumePurchase", req, SonSuccess.class, ticket);
        return ret;
    }

    /**
     * DeviceInfo.setDeviceInfo must fill the request before the call, because the body is
     * serialized and signed inside callJSonSyncService.
     */
    public SonAccount regsign(String mobileNumber) {
        ReqMtn req = new ReqMtn();
        req.setMtnNum(mobileNumber);
        DeviceInfo.setDeviceInfo(req);

        SonAccount ret = (SonAccount) callJSonSyncService(URLFactory.URL_BASE, "ws/mtn/regsign", req,
            SonAccount.class, null);
        return ret;
    }

    /**
     * The number, user name and received verification code all go in one ReqMtn, together with the
     * same device details as regsign.
     */
    public SonSignIn verifySignInOrSignup(String mobileNumber, String userName, String verifyCode) {
        ReqMtn req = new ReqMtn();
        req.setMtnNum(mobileNumber);
        req.setUsername(userName);
        req.setMtnCode(verifyCode);
        DeviceInfo.setDeviceInfo(req);

        SonSignIn ret = (SonSignIn) callJSonSyncService(URLFactory.URL_BASE,
                "ws/mtn/verifysign", req, SonSignIn.class, null);
        return ret;
    }

}
