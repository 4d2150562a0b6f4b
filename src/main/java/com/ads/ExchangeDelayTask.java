/*
 * AdManager.exchangeTraffic posts this task five seconds after showing a wait dialog. It cancels
 * the dialog, checks once more, and reports 1 only for too few points, 0 otherwise, even if the
 * state is still unresolved.
 */
package com.ads;

import com.fentalix.util.WaitDialog;

final class ExchangeDelayTask implements Runnable
{
  private final WaitDialog progressDialog;
  final AdManager owner;
  private final ExchangeCallback callback;

  ExchangeDelayTask(AdManager adManager, WaitDialog dialog, ExchangeCallback callback)
  {
    this.owner = adManager;
    this.progressDialog = dialog;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    this.progressDialog.dialog.cancel();
    if (this.owner.checkExchangeState() == ExchangeState.EPointCountNotEnough)
      this.callback.onResult(1);
    else
    {
      this.callback.onResult(0);
    }
  }
}
