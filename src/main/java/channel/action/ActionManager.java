/*
 * Holds one lazily created manager that picks a single attribution channel from an ActionConfig
 * and forwards app events to it. init chooses by actionType: 1 builds an ApiChannel, 2 asks
 * ChannelHelper which direct channel matches the channel name, and any other value leaves the
 * field unchanged; it then calls init(true) on whatever channel is set. Each forwarding method
 * does nothing while no channel has been chosen, so events fired before init are dropped.
 */
package channel.action;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.ChannelHelper;
import sdk.core.ActivityStack;

public final class ActionManager {

    public static final String TAG = "TO_ACTION"; 
    
    private BaseChannel channel;

    public static ActionManager getInstance() {
        // Initialization-on-demand holder: INSTANCE is built on the first call, and class loading
        // makes that creation thread-safe.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Passes false so channels that gate init on READ_PHONE_STATE skip that check; each channel's
     * init returns early once it is initialized.
     */
    public void initChannel(){
        if(channel != null){
            channel.init(false);
        }
    }


    public void onStartApp() {
        if(channel != null){
            channel.onStartApp();
        }
    }

    public void onPurchase() {
        if(channel != null){
            channel.onPurchase();
        }
    }

    public void onRegister() {
        if(channel != null){
            channel.onRegister();
        }
    }

    public void onActive() {
        if(channel != null){
            channel.onActive();
        }
    }

    public void init(ActionConfig config) {
        Logger.d("ToSdk",ActionManager.TAG,"curProcessName = " + MachineUtils.getProcessName(ActivityStack.getApplication()));
        if(config == null){
            Logger.d("ToSdk",ActionManager.TAG,"config为空!");
            return;
        }
        Logger.d("ToSdk",ActionManager.TAG,"归因config = " + config.toString());
        String channelName = config.channel;
        int actionType = config.actionType;
        // Type 1 sends events through ApiChannel via SdkApiClient; type 2 picks a client-side
        // channel by name.
        if(actionType == 1){    //API渠道.
            channel = new ApiChannel(config);
        }else if(actionType == 2){  //直投渠道.
            if(ChannelHelper.isJrtt(channelName)){
                channel = new ToutiaoChannel(config);
            }else if(ChannelHelper.isGdt(channelName)){
                channel = new GdtChannel(config);
            }else if(ChannelHelper.isKshou(channelName)){
                channel = new KuaishouChannel(config);
            }else if(ChannelHelper.isPdd(channelName)){
                channel = new PddActionSdk(config);
            }else{
                Logger.d("ToSdk",ActionManager.TAG,"channel不合法");
            }
        }
        // If this config matched nothing, channel may still hold one chosen by an earlier init,
        // since the field is only ever reassigned, never cleared.
        if(channel != null){
            channel.init(true);
        }
    }

    private static class InstanceHolder {
        private static final ActionManager INSTANCE = new ActionManager();
    }

    private ActionManager() {
        
    }
}
