/*
 * Manages one RabbitMQ connection for a caller: connectServer starts a thread that waits, then
 * retries connecting until it succeeds or disconnectServer clears the retry flag, and every
 * outcome is reported to the RBConnectListener. The volatile flags are shared between the caller's
 * thread, that thread, and the client library's shutdown and recovery callbacks. The config and
 * the listener must both be set before connectServer, as the loop and the callbacks use them
 * unchecked.
 */
package com.norlanix.commonlib.mq.connection;

import android.util.Log;

import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Recoverable;
import com.rabbitmq.client.RecoveryListener;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;
import com.norlanix.commonlib.mq.callback.RBConnectListener;
import com.norlanix.commonlib.mq.exception.DefaultExceptionHandler;
import com.norlanix.commonlib.mq.rbconfig.RBConfig;

import java.io.IOException;

public class RabbitConnection {
    private final String LOG_TAG = "RabitMQ_MSG";

    private RBConfig mRBConfig;
    private Connection mConnection;
    private RBConnectListener mRBConnectListener;
    private ConnectionFactory mConnectionFactory = new ConnectionFactory();

    //是否持续连接
    private volatile boolean tryConnectServer = true;
    /**
     * True from the first successful connect or a recovery until a shutdown or disconnectServer;
     * read by isConnected() from any thread.
     */
    private volatile boolean isConnected;

    public RabbitConnection(){

    }

    public void setRBConfig(RBConfig mRBConfig){
        this.mRBConfig = mRBConfig;
    }

    public boolean isConnected(){return isConnected;}
    public void setRBConnectListener(RBConnectListener listener){
        mRBConnectListener = listener;
    }

    public void connectServer(){
        tryConnectServer = true;
        Thread connectThread = new Thread(new ConnectRBServerRunnable());
        connectThread.start();
    }

    public void disconnectServer(){
        try{
            if(mConnection != null){
                mConnection.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }catch (AlreadyClosedException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Clearing tryConnectServer ends a retry loop at its next check, after any sleep in
        // progress; closing the connection above also fires the shutdown listener, which reports
        // onDisconnected.
        isConnected = false;
        tryConnectServer = false;
        mConnection = null;
    }
    private class ConnectRBServerRunnable implements Runnable {
        /**
         * 连接服务器，失败后循环重连
         */
        @Override
        public void run() {
            try{
                // The first attempt waits 10 seconds after connectServer; an interrupt only cuts
                // the wait short and is logged.
                Thread.sleep(10000);
            }catch (Exception e){
                e.printStackTrace();
            }
            while (tryConnectServer) {
                try {
                    /* Connect RB Server */
                    mConnectionFactory.setHost(mRBConfig.getHostName());
                    mConnectionFactory.setUsername(mRBConfig.getUserName());
                    mConnectionFactory.setPassword(mRBConfig.getPassword());
                    mConnectionFactory.setPort(mRBConfig.getPortNumber());
                    mConnectionFactory.setAutomaticRecoveryEnabled(mRBConfig.isAutoRecovery());
                    mConnectionFactory.setNetworkRecoveryInterval(mRBConfig.getRecoveryInterval());
                    mConnectionFactory.setTopologyRecoveryEnabled(mRBConfig.isTopologyRecovery());
                    mConnectionFactory.setConnectionTimeout(mRBConfig.getConnectionTimeout());
                    mConnectionFactory.setRequestedHeartbeat(mRBConfig.getRequestedHeartbeat());
                    mConnectionFactory.setExceptionHandler(new DefaultExceptionHandler());


                    // Any exception from here to the end of the try, including one from a missing
                    // config, lands in the catch and leads to a retry 5 seconds later.
                    mConnection = mConnectionFactory.newConnection();

                    mConnection.addShutdownListener(new ShutdownListener() {
                        @Override
                        public void shutdownCompleted(ShutdownSignalException e) {
                            Log.d(LOG_TAG,"与服务器连接已断开");
                            isConnected = false;
                            // Runs on the client library's thread whenever the connection shuts
                            // down, whether by disconnectServer, a server close or a network
                            // failure.
                            mRBConnectListener.onDisconnected(e);
                        }
                    });
                    //*连接断开后重连服务器回调
                    ((Recoverable) mConnection).addRecoveryListener(new RecoveryListener() {
                        @Override
                        public void handleRecovery(Recoverable recoverable) {
                            Log.d(LOG_TAG, "与服务器连接已恢复");
                            // Recovery restores isConnected, which the shutdown listener cleared
                            // when the link dropped.
                            isConnected = true;
                            mRBConnectListener.onReConnected();
                        }

                        @Override
                        public void handleRecoveryStarted(Recoverable recoverable) {
                            //连接断开后重连服务器开始回调
                            Log.d(LOG_TAG, "正在恢复与服务器连接");
                            mRBConnectListener.handleRecoveryStarted(recoverable);
                        }
                    });

                    /*第一次连接成功后回调*/
                    mRBConnectListener.onConnected(mConnection);
                    // onConnected is called before isConnected is set, so isConnected() still
                    // returns false inside that callback.
                    isConnected = true;
                    // Leaving the loop ends the thread; from here on, reconnection relies on the
                    // library's recovery settings, not on this loop.
                    break;
                }catch (Exception e){
                    /* 第一次连接失败后回调 */
                    isConnected = false;
                    mRBConnectListener.onConnectedError(e);
                    try {
                        // Retries every 5 seconds after a failure, as long as tryConnectServer
                        // stays true.
                        Thread.sleep(5000);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

}
