// Stand-in for the ad SDK's AdRequest: the SDK is served by no registry here and no ad service is
// rebuilt. It carries nothing; AdView.loadAd requests no ads with it.
package com.google.ads;

public class AdRequest {
}
