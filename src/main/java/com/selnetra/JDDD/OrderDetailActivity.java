/*
 * Shows one order's dishes, total, surcharges, remark and table code, and lets staff edit,
 * discount, delete, print or pay for that order. onCreate reads the order from the launching
 * intent into m_Order, and every view, dialog and the inner DishListAdapter edits m_Order and sets
 * m_IsModified. Payment builds a separate m_PaidOrder, may ask for the security code, may print a
 * cashier receipt, and swaps it into m_Order only after the database update succeeds. Printing
 * goes through PrinterManager with this activity as the listener, so the three printer callbacks
 * close the loading dialog and re-enable the print button. Leaving returns the modified and
 * deleted flags and the order through setResult.
 */
package com.selnetra.JDDD;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.selnetra.bean.JDDD_Dish;
import com.selnetra.bean.JDDD_Order;
import com.selnetra.bean.JDDD_Surcharge;
import com.selnetra.core.utils.FileUtils;
import com.selnetra.db.DBManager;
import com.selnetra.EasyOrder;
import com.selnetra.manager.OrderInfoManager;
import com.selnetra.manager.PrinterManager;
import com.selnetra.manager.PrinterManager.PrinterListener;
import com.selnetra.ui.dialog.DiscountDialog;
import com.selnetra.ui.dialog.DishCustomAddPopupWindow;
import com.selnetra.ui.dialog.InputDialog;
import com.selnetra.ui.dialog.PaymentDialog;
import com.selnetra.ui.dialog.RemarksEditDialog;
import com.selnetra.ui.dialog.TransactionRecordPopupWindow;
import com.selnetra.utils.CommonUtils;
import com.selnetra.utils.DateUtils;
import com.selnetra.utils.ImageUtils;
import com.selnetra.utils.StrUtils;
import com.selnetra.utils.UIUtils;

import java.util.List;

public class OrderDetailActivity extends JDDDActivity implements OnClickListener,
	DishCustomAddPopupWindow.OnAddDishListener, PrinterListener {

	private JDDD_Order m_Order;		// 订单内的副本，用于修改菜单中的各项属性
	/**
	 * Paid version of the order, held from the payment dialog's OK until saveOrder stores it;
	 * onFinishSubmit clears it to null on cancel, on a wrong password or on a failed save.
	 */
	private JDDD_Order m_PaidOrder;
	/**
	 * Same list object that m_Order returns, so the adapter's count changes and removals act on it
	 * directly before onModified writes it back.
	 */
	private List<JDDD_Dish> m_DishList;
	private DishListAdapter m_Adapter;
	private TextView m_TextViewPrice;
	private TextView m_TextViewPriceOrg;
	private EditText m_EditTextPassword;
	private Dialog m_DialogLoading;
	private Button m_TableNumBtn;
	private Button m_OrderMergeBtn;
	private Button m_DelAll;
	private Button m_PayBtn;
	private Button m_PrintBtn;
	private LinearLayout m_BlockActionLayout;

	private String m_Dir;

	private boolean m_EditMode;							//编辑模式
	private boolean m_IsModified = false;				//订单是否被修改过
	private boolean m_IsDeleted = false;				//是否在本页面删除了订单
	/**
	 * When true, onPrinterInactive only closes the loading dialog and skips the prompt to open the
	 * printer settings; doCommit sets it before printing the cashier receipt.
	 */
	private boolean m_IgnorePrinterInactive = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// initData must run first because every init and update method below reads m_Order.
		initData();
		initView();
		initPaymentView();
		initRemarksView();
		initDiscountView();
		// initEditBtn runs before initDelAllBtn, but m_DelAll is only read inside the click
		// handler, so it is assigned by the time the edit button can be pressed.
		initEditBtn();
		initDelAllBtn();
	}

	private void initData() {
		m_Dir = EasyOrder.getInstance().getItemRscDir();
		JDDD_Order order = (JDDD_Order) getIntent().getSerializableExtra("order");
		// The activity works on a new JDDD_Order built from the intent's order; changes reach the
		// caller only through the result intent or a save.
		m_Order = new JDDD_Order(order);
		m_DishList = m_Order.getDishList();
	}

	private void initView() {
		m_DialogLoading = UIUtils.createLoadingDialog(this);
		// A single password box is inflated once here and reused by each showInputDialog call.
		m_EditTextPassword = (EditText) LayoutInflater.from(this)
			.inflate(R.layout.input_pwd_edittext, null);
		ListView listView = findViewById(R.id.order_dish_lv);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		m_Adapter = new DishListAdapter();
		listView.setAdapter(m_Adapter);
		listView.setItemsCanFocus(true);
		TextView tvTitle = findViewById(R.id.tv_order_detail_title);
		m_TextViewPrice = findViewById(R.id.tv_total_price);
		m_TextViewPriceOrg = findViewById(R.id.tv_total_price_org);
		// The original total is drawn struck through, so it reads as the old price beside a
		// discounted one.
		m_TextViewPriceOrg.getPaint().setFlags(
			Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		findViewById(R.id.btn_back).setOnClickListener(this);
		m_OrderMergeBtn = findViewById(R.id.btn_merge);
		m_OrderMergeBtn.setOnClickListener(this);
		m_PrintBtn = findViewById(R.id.btn_print);
		m_PrintBtn.setOnClickListener(this);
		m_TableNumBtn = findViewById(R.id.btn_table_num);
		m_TableNumBtn.setOnClickListener(this);
		m_BlockActionLayout = findViewById(R.id.layout_block_action);

		if (CommonUtils.isHideTotalEnabled()) {
			findViewById(R.id.layout_total_price).setVisibility(View.INVISIBLE);
		}

		updateTableCodeView();
		updateMergeOrderButton();
		updateTextViewPrice();

		UIUtils.loadSkinImage(tvTitle, "local_title.png");

		// Local printing is offered only in print mode when orders are not submitted remotely.
		if (CommonUtils.isPrintMode() && !CommonUtils.isRemoteSubmitEnabled()) {
			m_PrintBtn.setVisibility(View.VISIBLE);
		} else {
			m_PrintBtn.setVisibility(View.GONE);
		}
	}

	private void initPaymentView() {
		m_PayBtn = findViewById(R.id.btn_pay);
		m_PayBtn.setVisibility(View.VISIBLE);

		// The pay button is hidden if payment is off or orders go to a remote system; otherwise
		// updatePaymentView picks the unpaid or paid behaviour.
		if (!CommonUtils.isPaymentEnabled() || CommonUtils.isRemoteSubmitEnabled()) {
			m_PayBtn.setVisibility(View.GONE);
			return;
		}

		updatePaymentView();
	}

	private void initRemarksView() {
		findViewById(R.id.btn_remark).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final RemarksEditDialog dialog = new RemarksEditDialog(OrderDetailActivity.this);
				dialog.setInputContent(m_Order.getRemark());
				// A non-editable order still opens the dialog so the remark can be read, but input
				// is disabled.
				if (!m_Order.isEditable()) {
					dialog.disableEdit();
				}
				dialog.setCancelListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setOKListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The editable check is repeated on OK, and the order is marked modified
						// only when the text really changed.
						if (m_Order.isEditable()) {
							String remark = dialog.getInputContent();
							if (!m_Order.getRemark().equals(remark)) {
								m_Order.setRemark(remark);
								m_IsModified = true;
							}
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	private void initDiscountView() {
		Button discountBtn = findViewById(R.id.btn_discount);
		discountBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!m_Order.isEditable()) {
					UIUtils.showToast(OrderDetailActivity.this, getResources().getString(R.string.order_can_not_change));
					return;
				}

				final float totalPrice = m_Order.getTotalPrice();
				// The discount can reach at most the transaction price minus the surcharges, so
				// surcharges are never discounted away.
				final float maxDiscountPrice = m_Order.getTxnPrice() - m_Order.getSurchargeTotal();
				final DiscountDialog dialog = new DiscountDialog(OrderDetailActivity.this,
						totalPrice, maxDiscountPrice);
				dialog.setCancelListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setOKListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 更新价格显示
						float amount = dialog.getDiscountPrice();
						// Choosing the full total again stores -1, the value the rest of this
						// class reads as no discount; any other amount becomes the discount price.
						if (amount != totalPrice) {
							m_Order.setDiscountPrice(amount);
						} else {
							m_Order.setDiscountPrice(-1);
						}
						updateTextViewPrice();
						m_IsModified = true;
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		updateDiscountView();
	}

	private void initEditBtn() {
		Button edit = findViewById(R.id.btn_edit);
		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Synced orders refuse edit mode; otherwise the button toggles it, shows or hides
				// the delete-all button, and redraws the list so each row shows or hides its edit
				// controls.
				if (m_Order.isSync()) {
					UIUtils.showToast(OrderDetailActivity.this, getResources().getString(R.string.order_can_not_change));
					return;
				}
				if (m_EditMode) {
					m_EditMode = false;
					m_DelAll.setVisibility(View.GONE);
				} else {
					m_EditMode = true;
					m_DelAll.setVisibility(View.VISIBLE);
				}
				m_Adapter.notifyDataSetChanged();
			}
		});
	}

	private void initDelAllBtn() {
		m_DelAll = findViewById(R.id.btn_del_all);
		m_DelAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmDeleteDialog();
			}
		});
	}

	private void hideKeyboard(EditText v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The keyboard is hidden only when the input method reports itself active.
			if (imm.isActive()) { // 当前是打开的，则把窗口关闭
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	// 显示软键盘
	private void showKeyboard(EditText view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, 0);
		}
	}

	private void setPriceText(TextView textView, JDDD_Dish dish) {
		String priceSymbol = CommonUtils.getCurrencySymbol();
		float price = dish.getSubtotalPrice();
		// The row price is the dish subtotal prefixed with the configured currency symbol.
		String priceText = StrUtils.normalizePrice(price);
		textView.setText(priceSymbol + priceText);
	}

	private void updateTextViewPrice() {
		String price = StrUtils.getPriceString(m_Order.getTxnPrice(), true, false);
		m_TextViewPrice.setText(price);

		float discountPrice = m_Order.getDiscountPrice();
		// A negative discount price means no discount: the total is shown in black and the
		// struck-through original is hidden.
		if (discountPrice < 0) {
			m_TextViewPrice.setTextColor(getResources().getColor(R.color.black_text));
			m_TextViewPriceOrg.setVisibility(View.GONE);
		} else {
			m_TextViewPrice.setTextColor(getResources().getColor(R.color.red_top_text));

			// To get the undiscounted figure the discount is set to -1, the transaction price is
			// read, and the discount is restored right away, so the order is unchanged afterwards.
			m_Order.setDiscountPrice(-1);
			String oldPrice = StrUtils.getPriceString(m_Order.getTxnPrice(), true, false);
			m_Order.setDiscountPrice(discountPrice);

			m_TextViewPriceOrg.setText(oldPrice);
			m_TextViewPriceOrg.setVisibility(View.VISIBLE);
		}

		// 更新附加费
		updateTextViewSurcharge();
	}

	private void updateTextViewSurcharge() {
		List<JDDD_Surcharge> list = m_Order.getSurchargeList();
		// Zero surcharges hide the row; one shows its name as the label; two or more show the
		// total and open a tooltip listing each price tag when the row is tapped.
		final int surchargeCount = list.size();

		LinearLayout layout = findViewById(R.id.layout_surcharge);
		if (surchargeCount == 0) {
			layout.setVisibility(View.GONE);
			return;
		}

		float surchargeTotal = m_Order.getSurchargeTotal();
		String surchargeText = StrUtils.getPriceString(surchargeTotal, false, false);

		final TextView tvSurcharge = findViewById(R.id.tv_surcharge);
		tvSurcharge.setText(surchargeText);

		if (surchargeCount == 1) {
			TextView tvSurchargeTitle = findViewById(R.id.tv_surcharge_title);
			JDDD_Surcharge surcharge = list.get(0);
			tvSurchargeTitle.setText(surcharge.getName() + ":");
			findViewById(R.id.iv_tooltip).setVisibility(View.GONE);
		} else {
			final List<String> priceTagList = m_Order.getSurchargePriceTagList();
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					UIUtils.showTooltip(OrderDetailActivity.this, tvSurcharge, priceTagList, false);
				}
			});
		}
	}

	private void updateDiscountView() {
		Button discountBtn = findViewById(R.id.btn_discount);
		// The discount button stays in the layout as invisible when discounts are disabled or the
		// order can no longer be edited.
		if (!CommonUtils.isDiscountFunctionEnabled() || !m_Order.isEditable()) {
			discountBtn.setVisibility(View.INVISIBLE);
		} else {
			discountBtn.setVisibility(View.VISIBLE);
		}
	}

	private void updateTableCodeView() {
		TextView tableCodeView = findViewById(R.id.tv_table_num);

		// A non-editable order shows its table code as plain text; an editable one shows it on a
		// button that opens the table chooser.
		if (!m_Order.isEditable()) {
			m_TableNumBtn.setVisibility(View.GONE);
			tableCodeView.setVisibility(View.VISIBLE);
			tableCodeView.setText(m_Order.getTableCode());
		} else {
			tableCodeView.setVisibility(View.GONE);
			m_TableNumBtn.setVisibility(View.VISIBLE);
			m_TableNumBtn.setText(m_Order.getTableCode());
		}
	}

	private void updatePaymentView() {
		// The pay button's label and listener are set again each time this runs, so after a
		// successful payment saveOrder calls it to switch to the paid behaviour.
		if (!m_Order.isPaid()) {
			m_PayBtn.setText(getString(R.string.button_payment));
			m_PayBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final float totalPrice = m_Order.getTxnPrice();
					final PaymentDialog dialog = new PaymentDialog(OrderDetailActivity.this, totalPrice);
					dialog.setCancelListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setOKListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

							JDDD_Order paymentInfo = dialog.getPaymentInfo();
							String payTime = DateUtils.getTime();

							// The paid order is built from m_Order plus the dialog's pay type,
							// name and amount and the current time; m_Order stays unpaid until
							// saveOrder succeeds.
							m_PaidOrder = new JDDD_Order(m_Order);
							m_PaidOrder.setPaid(true);
							m_PaidOrder.setPayTime(payTime);
							m_PaidOrder.setPayType(paymentInfo.getPayType());
							m_PaidOrder.setPayTypeName(paymentInfo.getPayTypeName());
							m_PaidOrder.setPayAmount(paymentInfo.getPayAmount());
							// The security code has not been asked yet: doCommit asks it when protected.
							doCommit(false);
						}
					});
					dialog.show();
				}
			});
		} else {
			m_PayBtn.setText(getString(R.string.payment_is_paid));
			m_PayBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View viewPay) {
					OnClickListener onClickListener = null;
					// Reprinting the receipt is offered in the transaction record only for local
					// print mode; otherwise a null listener is passed.
					if (CommonUtils.isPrintMode() && !CommonUtils.isRemoteSubmitEnabled()) {
						onClickListener = new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The reprint uses the already paid m_Order and allows the
								// printer-settings prompt.
								m_PaidOrder = m_Order;
								m_IgnorePrinterInactive = false;
								doPrintPaidOrder();
							}
						};
					}

					TransactionRecordPopupWindow popWindow = new TransactionRecordPopupWindow(
							OrderDetailActivity.this, m_Order, onClickListener);
					popWindow.show(viewPay);
				}
			});
		}
	}

	private void updateMergeOrderButton() {
		if (!m_Order.isEditable() || CommonUtils.isRemoteSubmitEnabled()) {
			m_OrderMergeBtn.setVisibility(View.GONE);
		} else {
			m_OrderMergeBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		} else if (v.getId() == R.id.btn_print) {
			// With password protection on, printing waits until showInputDialog confirms the
			// security code.
			if (CommonUtils.getPasswordProtectionState(CommonUtils.PW_PROTECTION.PW_PROTECTION_PLACE_ORDER)) {
				showInputDialog();
			} else {
				doPrintOrder();
			}
		} else if (v.getId() == R.id.btn_table_num) {
			// A fixed table list offers a choice; otherwise a free text code is typed in.
			if (CommonUtils.getIsFixedTableNum()) {
				showTableSelectDialog();
			} else {
				showInputTableCodeDialog();
			}
		} else if (v.getId() == R.id.btn_merge) {
			// The merge screen receives the current in-memory order, including unsaved edits.
			Intent intent = new Intent(this, OrderMergeActivity.class);
			intent.putExtra("order", m_Order);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_2_left);
		}
	}

	private void showTableSelectDialog() {
		final String[] itemsArray = FileUtils.loadDefaultTables().toArray(new String[0]);
		new AlertDialog.Builder(this,
			AlertDialog.THEME_HOLO_LIGHT).setTitle(
			getResources().getString(R.string.prompt_select_table))
			.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
				}
			}).setItems(itemsArray, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The button always shows the chosen table, but the order is changed and
					// marked modified only when the code differs.
					m_TableNumBtn.setText(itemsArray[item]);
					if (!itemsArray[item].equals(m_Order.getTableCode())) {
						m_Order.setTableCode(itemsArray[item]);
						m_IsModified = true;
					}
				}
			}).create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从打印机设置页面返回后重新打印
		if (32 == requestCode && SettingPrinterActivity.RESULT_PRINTER_ACTIVE == resultCode) {
			// Request code 32 matches the startActivityForResult call in onPrinterInactive, so
			// returning with an active printer retries the print.
			doPrintOrder();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showInputDialog() {
		m_EditTextPassword.setText("");
		AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
		builder.setTitle(R.string.input_pwd);
		// A view can have only one parent, so the reused password box is detached from its
		// previous dialog before it is set on the new one.
		ViewParent p = m_EditTextPassword.getParent();
		if (p != null) {
			ViewGroup parent = (ViewGroup) p;
			parent.removeView(m_EditTextPassword);
		}
		builder.setView(m_EditTextPassword);
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		builder.setCancelable(false);
		builder.setNegativeButton(
			R.string.confirm,
			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String pwd = m_EditTextPassword.getText().toString();
					String securityCode = EasyOrder.getInstance().getSecurityCode();
					// On a matching code the print button is disabled until a printer callback
					// enables it again; a wrong code shows a retry toast and hides the keyboard.
					if (pwd.equals(securityCode)) {
						dialog.dismiss();
						m_PrintBtn.setClickable(false);
						doPrintOrder();
					} else {
						UIUtils.showToast(OrderDetailActivity.this, R.string.input_pwd_again);
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						if (inputMethodManager != null) {
							inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				}
			}).create().show();
	}

	@Override
	public void onAddDish(JDDD_Dish dish) {
		// 在这里是不需要使用到的，仅用于显示菜品属性但不用于新增菜品
	}

	@Override
	public void onBackPressed() {
		// The save prompt appears only when something changed and the order is still editable;
		// otherwise the screen closes directly.
		if (m_IsModified && m_Order.isEditable()) {
			showConfirmModifyDialog();
		} else {
			quitActivity();
		}
	}

	private void quitActivity() {
		// Without an SD card the screen stays open and only a toast is shown.
		if (!CommonUtils.hasSDCard()) {
			UIUtils.showToast(this, R.string.no_sdcard);
			return;
		}

		// The printer listener is released before finishing so later printer events no longer
		// reach this activity.
		PrinterManager.getInstance().freeListener(this);
		Intent intent = new Intent();
		// The caller receives both flags and the current order under the modified and deleted
		// keys.
		intent.putExtra("isModified", m_IsModified);
		intent.putExtra("isDeleted", m_IsDeleted);
		intent.putExtra("orderModified", m_Order);
		intent.putExtra("orderDeleted", m_Order);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_enter_from_left, R.anim.anim_exit_2_right);
	}

	private void showConfirmModifyDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(getResources().getString(R.string.tip_modify_order));
		dialog.setNegativeButton(getResources().getString(R.string.file_save), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Saving must succeed before leaving; on failure the user stays here and sees an
				// error dialog.
				if (OrderInfoManager.saveOrder(m_Order)) {
					quitActivity();
				} else {
					UIUtils.showConfirmDialog(OrderDetailActivity.this, getString(R.string.prompt_submit_failure));
				}
			}
		});
		dialog.setPositiveButton(getResources().getString(R.string.file_not_save), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Choosing not to save clears the flag so the result reports the order as
				// unmodified.
				m_IsModified = false;
				quitActivity();
			}
		});
		dialog.create().show();
	}

	private void showConfirmDeleteDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(OrderDetailActivity.this);
		dialog.setMessage(getResources().getString(R.string.tip_delete_order));
		dialog.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The flag is set only after the manager reports the deletion, so the caller is
				// told about a deletion only when it happened.
				if (OrderInfoManager.deleteOrder(m_Order)) {
					m_IsDeleted = true;
					quitActivity();
				} else {
					UIUtils.showConfirmDialog(OrderDetailActivity.this, getString(R.string.prompt_file_delete_failure));
				}
			}
		});
		dialog.setPositiveButton(getResources().getString(R.string.cancel), null);
		dialog.create().show();
	}

	@Override
	public void onPrinterConnectFailure(String ip) {
		m_DialogLoading.dismiss();
		m_PrintBtn.setClickable(true);
		String msg = getResources().getString(R.string.conn_err) + "（IP：" + ip + "）";
		new AlertDialog.Builder(OrderDetailActivity.this).setMessage(msg)
			.setPositiveButton(R.string.confirm, null).create().show();
	}

	@Override
	public void onPrinterInactive() {
		m_DialogLoading.dismiss();
		m_PrintBtn.setClickable(true);
		if (m_IgnorePrinterInactive) {
			return;
		}
		new AlertDialog.Builder(OrderDetailActivity.this).setMessage(
			getResources().getString(R.string.tip_printer)).setNegativeButton(
			getResources().getString(R.string.tip_printer_to_setting),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(OrderDetailActivity.this, SettingPrinterActivity.class);
					startActivityForResult(intent, 32);
				}
			}).setPositiveButton(getResources().getString(R.string.cancel), null).create().show();
	}

	@Override
	public void onPrinterPrintSuccess() {
		m_DialogLoading.dismiss();
		m_PrintBtn.setClickable(true);
		UIUtils.showToast(this, R.string.print_succeed);
	}

	private void doPrintOrder() {
		// The loading dialog is shown only if it is not already up, since the password path and a
		// reprint can both lead here.
		if (!m_DialogLoading.isShowing()) {
			m_DialogLoading.show();
		}
		// An order print always allows the printer-settings prompt if the printer is inactive.
		m_IgnorePrinterInactive = false;
		PrinterManager.getInstance().printOrder(m_Order, this, this);
	}

	private void doPrintPaidOrder() {
		if (!m_DialogLoading.isShowing()) {
			m_DialogLoading.show();
		}
		// Prints m_PaidOrder, so that field must be set before this is called.
		PrinterManager.getInstance().printOrderForCashier(m_PaidOrder, this, this);
	}

	private void showInputTableCodeDialog() {
		if (!m_Order.isEditable()) {
			return;
		}

		final InputDialog dialog = new InputDialog(this, getString(R.string.please_input_tab_no), false);
		dialog.setOKListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String text = dialog.getInputContent();
				// Empty input or the current code leaves the order untouched.
				if (!text.isEmpty() && !text.equals(m_Order.getTableCode())) {
					m_TableNumBtn.setText(text);
					m_Order.setTableCode(text);
					m_IsModified = true;
				}
			}
		});
		dialog.setCancelListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		dialog.show();
	}

	private void doCommit(boolean hasCorrectPassword) {
		// 开启了密码保护且尚未验证密码时，先要求输入密码
		if (!hasCorrectPassword && CommonUtils.getPasswordProtectionState(CommonUtils.PW_PROTECTION.PW_PROTECTION_PLACE_ORDER)) {
			// A new password box is inflated on each call, so it has no parent yet.
			final EditText editText = (EditText) LayoutInflater.from(this).inflate(R.layout.input_pwd_edittext, null);
			editText.setText("");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.input_pwd);
			ViewParent p = editText.getParent();
			if (p != null) {
				ViewGroup parent = (ViewGroup) p;
				parent.removeView(editText);
			}
			builder.setView(editText);
			builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					onFinishSubmit();
				}
			});
			builder.setCancelable(false);
			builder.setNegativeButton(
				R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pwd = editText.getText().toString();
						String securityCode = EasyOrder.getInstance().getSecurityCode();
						if (pwd.equals(securityCode)) {
							dialog.dismiss();
							doCommit(true);
						} else {
							onFinishSubmit();
							UIUtils.showToast(OrderDetailActivity.this, R.string.input_pwd_again);
						}
					}
				}).create().show();
			return;
		}

		int mode = EasyOrder.getInstance().getCurrentSystemMode();
		// Only system modes 2 and 0 commit here; mode 2 also prints the cashier receipt first with
		// the inactive-printer prompt suppressed, and any other mode leaves m_PaidOrder pending.
		if (mode == 2 || mode == 0) {
			if (mode == 2) {
				m_IgnorePrinterInactive = true;
				doPrintPaidOrder();
			}

			saveOrder();
		}
	}

	private boolean saveOrder() {
		// Nothing to save when there is no pending paid order, for example after a cancelled
		// password.
		if (m_PaidOrder == null) {
			return false;
		}

		// The current order becomes the paid copy only once the database has stored it.
		boolean isSuccess = DBManager.getInstance().updateOrder(m_PaidOrder);
		if (!isSuccess) {
			// On failure the loading dialog closes, the pending order is cleared and m_Order keeps
			// its unpaid state.
			m_DialogLoading.dismiss();
			onFinishSubmit();
			UIUtils.showConfirmDialog(this, getString(R.string.prompt_submit_failure));
			return false;
		}
		m_Order = m_PaidOrder;

		// The paid order counts as a change, so the caller is told about it on return, and the
		// views are refreshed because paid state is now shown.
		m_IsModified = true;
		onFinishSubmit();
		updatePaymentView();
		updateMergeOrderButton();
		updateTableCodeView();
		updateDiscountView();
		m_Adapter.notifyDataSetChanged();

		UIUtils.showToast(this, R.string.commit_success);
		return true;
	}

	private void onFinishSubmit() {
		m_PaidOrder = null;
	}

	/**
	 * Builds one row per dish in m_DishList and turns row taps into count changes, removals and
	 * info popups, each followed by onModified.
	 */
	public class DishListAdapter extends BaseAdapter {

		/**
		 * Position whose count box last lost focus; getView inflates a fresh row for it instead of
		 * reusing the view whose box was made non-focusable.
		 */
		public int m_LastFocusedPos = -1;

		@Override
		public int getCount() {
			// A null list shows an empty list instead of failing.
			if (m_DishList != null) {
				return m_DishList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null || position == m_LastFocusedPos) {
				view = LayoutInflater.from(OrderDetailActivity.this).inflate(
					R.layout.activity_order_detail_item, parent, false);
			}

			TextView tvSerialNum = view.findViewById(R.id.tv_serial_num);
			ImageView imageView = view.findViewById(R.id.order_item_imageview);
			TextView name = view.findViewById(R.id.order_name_text);
			TextView price = view.findViewById(R.id.order_price_text);
			TextView count = view.findViewById(R.id.tv_item_count);
			final EditText etCount = view.findViewById(R.id.et_item_count);
			TextView taste = view.findViewById(R.id.order_taste_tv);
			TextView total = view.findViewById(R.id.order_total_tv);
			Button btnDelete = view.findViewById(R.id.cell_delete_btn);
			final Button btnInfo = view.findViewById(R.id.cell_info_btn);
			Button btnIncrement = view.findViewById(R.id.btn_increment);
			Button btnDecrement = view.findViewById(R.id.btn_decrement);

			final JDDD_Dish data = m_DishList.get(position);

			// Edit controls appear only in edit mode on an editable order; otherwise the row shows
			// the count as plain text.
			if (m_EditMode && m_Order.isEditable()) {
				btnDelete.setVisibility(View.VISIBLE);
				btnIncrement.setVisibility(View.VISIBLE);
				btnDecrement.setVisibility(View.VISIBLE);
				etCount.setVisibility(View.VISIBLE);
				count.setVisibility(View.INVISIBLE);
			} else {
				btnDelete.setVisibility(View.INVISIBLE);
				btnIncrement.setVisibility(View.INVISIBLE);
				btnDecrement.setVisibility(View.INVISIBLE);
				etCount.setVisibility(View.INVISIBLE);
				count.setVisibility(View.VISIBLE);
			}

			btnDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickButtonDelete(position);
				}
			});

			btnIncrement.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickButtonIncrement(position);
				}
			});

			btnDecrement.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					onClickButtonDecrement(position);
				}
			});

			// The info popup only displays the dish's attributes; its add callback, onAddDish,
			// does nothing here.
			btnInfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DishCustomAddPopupWindow dialog = new DishCustomAddPopupWindow(OrderDetailActivity.this,
							OrderDetailActivity.this, data, false, true);
					dialog.show();
				}
			});

			etCount.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					// Losing focus commits the typed count, makes the box non-focusable until it
					// is tapped again, and hides the blocking layer that was shown while typing.
					if (!hasFocus) {
						// 失去焦点，隐藏键盘
						onFinishEditingCount(etCount, position);
						m_LastFocusedPos = position;
						etCount.setFocusable(false);
						etCount.setFocusableInTouchMode(false);
						m_BlockActionLayout.setVisibility(View.INVISIBLE);
					} else {
						m_BlockActionLayout.setVisibility(View.VISIBLE);
					}
				}
			});

			etCount.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					onClickEditText(etCount);
				}
			});

			etCount.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						// Pressing Done moves focus to the blocking layer, which takes it away
						// from the count box and so runs the focus-loss handler that commits the
						// value.
						m_BlockActionLayout.requestFocus();
					}
					return false;
				}
			});

			// Row numbers start at 1, so position 0 shows 1.
			tvSerialNum.setText(String.valueOf(position + 1));
			ImageUtils.showImage(imageView, m_Dir + data.getThumbnailName());
			name.setText(data.getDisplayName());
			setPriceText(price, data);
			count.setText(String.valueOf(data.getCount()));
			etCount.setText("");
			etCount.append(String.valueOf(data.getCount()));

			String tasteText = "";
			if (data.getTasteList() != null && data.getTasteList().size() != 0) {
				tasteText = data.getTasteList().toString();
				// The list's text form has square brackets at each end, which are cut off; for
				// example [A, B] becomes A, B.
				tasteText = tasteText.substring(1, tasteText.length() - 1);
			}
			taste.setText(tasteText);
			String totalText = StrUtils.getPriceString(data.getTotalPrice(), true, false);
			total.setText(totalText);

			return view;
		}

		// 增加数量
		private void onClickButtonIncrement(int position) {
			final int count = m_DishList.get(position).getCount() + 1;
			// Counts are capped at 9999: a dish at 9999 is left unchanged.
			if (count > 9999) {
				return;
			}
			m_DishList.get(position).setCount(count);
			onModified();
		}

		// 减少数量
		private void onClickButtonDecrement(int position) {
			final int count = m_DishList.get(position).getCount() - 1;
			// Decreasing from 1 gives 0, which removes the dish instead of storing a zero count.
			if (count == 0) { // 为0则删除菜品
				onDeleteItem(position);
			} else {
				m_DishList.get(position).setCount(count);
				onModified();
			}
		}

		private void onClickButtonDelete(int position) {
			onDeleteItem(position);
		}

		private void onClickEditText(EditText et) {
			// The box is made focusable only on a tap, then focused with the keyboard shown.
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
			et.requestFocus();
			showKeyboard(et);
		}

		private void onDeleteItem(int position) {
			final int orderDishCount = m_DishList.size();
			// Removing the only dish would leave the order empty, so this asks to delete the whole
			// order.
			if (orderDishCount == 1) {
				showConfirmDeleteDialog();
				return;
			}
			m_DishList.remove(position);
			onModified();
		}

		private void onFinishEditingCount(EditText et, int position) {
			hideKeyboard(et);
			String text = et.getText().toString();
			final JDDD_Dish dish = m_DishList.get(position);
			int count = dish.getCount();
			// Blank text keeps the current count; any value is then clamped to 1 through 9999, so
			// 0 becomes 1 and 12000 becomes 9999.
			if (!StrUtils.isBlank(text)) {
				count = Integer.parseInt(text);
			}
			if (count < 1) {
				count = 1;
			} else if (count > 9999) {
				count = 9999;
			}
			// An unchanged count only redraws the list, which puts the stored count back in the
			// box, without marking the order modified.
			if (dish.getCount() == count) { // 数量未被修改
				this.notifyDataSetChanged();
				return;
			}
			dish.setCount(count);
			onModified();
		}

		private void onModified() {
			// After any count or list change the list is written back, the total recomputed and
			// the discount cleared with -1, since the old discount was chosen against the old
			// total.
			m_Order.setDishList(m_DishList);
			m_Order.updateTotalPrice();
			m_Order.setDiscountPrice(-1);
			updateTextViewPrice();
			m_IsModified = true;
			this.notifyDataSetChanged();
		}
	}
}
