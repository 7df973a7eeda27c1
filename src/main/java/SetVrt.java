/*
 * A settings dialog for choosing a card back image, a matching rule and whether an end-of-game
 * message is shown. The constructor copies the current static values from vertical into the radio
 * buttons and into bango. The next and back buttons change only bango and repaint the preview.
 * Execute writes the selections back to vertical and sets chngfl. The defaults button writes fixed
 * values, and cancel or closing the window discards the choices.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// 裏面・一致条件・終了判定表示の設定ダイアログ
class SetVrt extends Dialog implements ActionListener, ItemListener {

	private static final long serialVersionUID = 1L;

	vertical parent;

	private Button btok , btcan , btkt , btnx , btbf;

	private CheckboxGroup msgrp;
	private Checkbox msgno , msgys;

	private CheckboxGroup bagrp;
	private Checkbox cbba0 , cbba1;

	private Dimension stdsz; // 寸法
	private Graphics stgbf; // 裏画像用
	private Image stimgbf; // 裏画像用
	/**
	 * Index of the back image being previewed in vertical.backimg. It starts at vertical.backnum
	 * and is kept in 0..backmax-1 by the next and back handlers.
	 */
	private int bango;

	private int picw; // 画像寸法
	private int pich; // 画像寸法

	public SetVrt(Frame oya, String str, boolean modal) {
		super(oya, str, modal);
		
		setSize(440, 280);
		setResizable(false);

		picw = vertical.cdw;
		pich = vertical.cdh;
		bango = vertical.backnum; // 現在の裏面番号

		setBackground(Color.lightGray);
		setForeground(Color.black);
		setLayout(null);
		
		bagrp = new CheckboxGroup();
	    add(cbba0=new Checkbox("同位札のみ", bagrp, true));
	    cbba0.setBounds(170,190,100,20);
	    add(cbba1=new Checkbox("同色同位札", bagrp, false));
	    cbba1.setBounds(300,190,100,20);
	    cbba0.addItemListener(this);
	    cbba1.addItemListener(this);

	    msgrp = new CheckboxGroup();
	    add(msgno=new Checkbox("表示しない", msgrp, true));
	    msgno.setBounds(170,220,100,20);
	    add(msgys=new Checkbox("表示する", msgrp, false));
	    msgys.setBounds(300,220,100,20);
	    msgno.addItemListener(this);
	    msgys.addItemListener(this);
	       
		add(btok = new Button("実　　　行"));
		btok.setBounds(300, 60, 80, 20);
		add(btkt = new Button("既定値"));
		btkt.setBounds(300, 95, 80, 20);
		add(btcan = new Button("キャンセル"));
		btcan.setBounds(300, 130, 80, 20);
		btok.addActionListener(this);
		btkt.addActionListener(this);
		btcan.addActionListener(this);

		add(btnx = new Button("進　む"));
		// The arrow buttons sit either side of the preview, offset by half the image width. For
		// example, with picw 72 the next button is at x=206 and the back button at x=34.
		btnx.setBounds((160 + 10) + picw / 2, pich / 2 + 60, 60, 20);
		add(btbf = new Button("戻　る"));
		btbf.setBounds(70 - picw / 2, pich / 2 + 60, 60, 20);
		btnx.addActionListener(this);
		btbf.addActionListener(this);

		if (vertical.msgfl == false) {
			msgno.setState(true);
		} else if (vertical.msgfl == true) {
			msgys.setState(true);
		}
		// If bafl is neither 0 nor 1, the default "同位札のみ" selection made above stays checked.
		if (vertical.bafl == 0) {
			cbba0.setState(true);
		} else if (vertical.bafl == 1) {
			cbba1.setState(true);
		}

		addWindowListener(new DlDispose());

		stdsz = Toolkit.getDefaultToolkit().getScreenSize(); // 寸法
		// Centres the dialog on the screen, using the 440x280 size set earlier.
		setLocation((stdsz.width - getSize().width) / 2, (stdsz.height - getSize().height) / 2);

	}

	public void paint(Graphics g) {

		stdsz = getSize();

		// The whole dialog is drawn into a fresh off-screen image on each paint and copied in one
		// drawImage call. update is overridden so the background is not cleared first, which
		// avoids flicker.
		stimgbf = createImage(stdsz.width, stdsz.height);
		stgbf = stimgbf.getGraphics();

		stgbf.setColor(Color.lightGray);
		stgbf.fillRect(0, 0, stdsz.width, stdsz.height);

		stgbf.setColor(Color.white);
		stgbf.drawRect(6, 30, stdsz.width - 13, stdsz.height - 60);

		stgbf.drawRect(25, 212, 396, 1);
		stgbf.drawRect(25, 242, 396, 1);
		
		stgbf.setColor(Color.black);
		stgbf.setFont(new Font("TimesRoman", Font.BOLD, 14));
		stgbf.drawString("裏 面 選 択", 150 - picw / 2, 50);
		stgbf.setFont(new Font("TimesRoman", Font.PLAIN, 13));
		stgbf.drawString("一　 致 　条 　件", 35, 205);
		stgbf.drawString("終 了 判 定 表 示", 35, 235);

		// Placed so the preview lies between the two arrow buttons.
		stgbf.drawImage(vertical.backimg[bango], 160 - 10 - picw / 2, 60, this);

		g.drawImage(stimgbf, 0, 0, this);
		stgbf.dispose();
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void actionPerformed(ActionEvent e) {
		boolean endfl = false;

		// Radio states are read only here, so checking a box has no effect until execute is
		// pressed.
		if (e.getSource() == btok) { // 実行
			if (msgno.getState() == true) {
				vertical.msgfl = false;
			} else if (msgys.getState() == true) {
				vertical.msgfl = true;
			}
			if (cbba0.getState() == true) {
				vertical.bafl = 0;
			} else if (cbba1.getState() == true) {
				vertical.bafl = 1;
			}

			vertical.backnum = bango;
			endfl = true; // 終了
			vertical.chngfl = true; // 変更がある
		} else if (e.getSource() == btkt) { // 既定値
			// These fixed values ignore the current radio and preview state.
			vertical.backnum = 1;
			endfl = true; // 終了
			vertical.chngfl = true; // 変更がある
			vertical.msgfl = true;
			vertical.bafl = 0;
		} else if (e.getSource() == btcan) { // キャンセル
			endfl = true; // 終了
		} else if (e.getSource() == btnx) { // 次へ
			bango++;
			// Wraps forward; with backmax 5, bango goes 4 to 5 and then 0.
			if (bango == vertical.backmax)
				bango = 0;
		} else if (e.getSource() == btbf) { // 前へ
			bango--;
			// Wraps backward; 0 becomes -1 and then backmax-1.
			if (bango < 0)
				bango = vertical.backmax - 1;
		}

		if (endfl) {
			setVisible(false);
			dispose();
		} else {
			repaint();
		}

	}

	/**
	 * Left empty because selections are read in actionPerformed.
	 */
	public void itemStateChanged(ItemEvent e) {

	}

	public void destroy() {
		stgbf.dispose();
	}

	/**
	 * Closing the window disposes the dialog without writing any settings, the same as cancel.
	 */
	class DlDispose extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			dispose();
		}
	}

}
