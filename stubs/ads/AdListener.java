// Stand-in for the ad service's listener: the ad service is not rebuilt here.
package ads;

public class AdListener {
}
