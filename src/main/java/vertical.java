/*
 * Runs a pairing patience game as an applet. It loads a card sheet and a strip of card backs, then
 * crops them into 52 face images, darkened copies of those faces and up to 13 backs. It deals nine
 * home cards and seven field columns, and the player removes two exposed cards of the same rank,
 * which must also share suit parity when bafl is nonzero, by clicking one card and then the other.
 * run serves two phases chosen by mtnum: loading with a blinking wait message, and a
 * letter-by-letter finish text. All drawing goes to the off-screen board gbf, which paint copies
 * into the framed image gfix and then to the screen. cardcheck decides whether any pair is left.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

public class vertical extends Applet 
implements ActionListener, MouseListener, Runnable {

  private static final long serialVersionUID = 1L;

  /**
   * Indexed by card code 1..52, where code c has rank (c-1)%13+1 and suit (c-1)/13; slot 0 is
   * never filled because code 0 means an empty place.
   */
  Image[] cardimg = new Image[54];    //カード画像
  Image[] darkimg = new Image[54];    //黒っぽいカード画像
  /**
   * Filled only up to backmax entries, which run caps at 13 to fit this array.
   */
  static Image[] backimg = new Image[13];  //カード裏面画像
  Image cdimg;                        //トランプ画像(オリジナル)
  Image bkimg;                        //カード裏面画像(オリジナル)
  Image dkimg;                        //黒いトランプ画像(オリジナル)
  Graphics gfix;                      //重なった表示用(全面)
  Graphics gbf;                       //カード表示用           
  Image imgfix;                       //演出用画像
  Image imgbf;                        //カード表示用
  MediaTracker mt;
  Thread th = null;
  int mtnum;                          //0=カード未ロード,1=カードロード済み,2=停止中
  /**
   * ba[0][col] is the column's card count and ba[1..count][col] its cards from top to bottom, so
   * ba[count][col] is the only exposed card; rows 1..7 allow at most seven cards.
   */
  int[][] ba = new int[8][7];         //カード場(枚数,カード)
  int[] ho = new int[9];              //ホーム(カード)
  /**
   * Both entries are 0 until the first pair is removed, which playgame uses to draw empty outlines
   * instead.
   */
  int[] di = new int[2];              //直前に取り除いたカード
  static int cdw;                     //カード幅
  static int cdh;                     //カード高さ
  static int backmax;                 //カード裏面画像数
  static int backnum;
  static boolean chngfl;              //設定
  static boolean msgfl;               //組み合わせチェック
  static int bafl;                    //種類
  int w, h;                           //カード間隔(自由空間)
  int dinum;                          //取り除いた枚数 
  Button trybt;                       //開始ボタン
  Button setbt;                       //設定ボタン
  int bax, bay;                       //カード場位置(座標)
  int hox, hoy;                       //ホーム位置(座標)
  int dix, diy;                       //取り除いたカード位置(座標)
  int chox;                           //指定位置
  int bfpl;                           //1=BAペア先,2=HMペア先
  int bfx, bfy;                       //カードペア位置
  boolean chofl;                      //カードペア指定中→true
  int dr1stx, dr1sty;                 //ドラッグ開始位置
  boolean dspfl;                      //画面表示中→true
  boolean finishfl;                   //true=組み合わせ可能中,false=終了
  int prspl;                          //ドラッグ開始場所 
  boolean hntfl;                      //ヒント
  int hntcnt;                         //ヒント呼び出しカウント
  /**
   * Offset of the board image inside the applet; mouse handlers subtract it to get board
   * coordinates.
   */
  final int zx = 8, zy = 38;
  int allx, ally;                     //キャンバス大きさ(x,y)
                    
  //演出用
  Font f1 = new Font("TimesRoman", Font.BOLD, 30);
  String kans = "CONGRATULATION!";
  /**
   * Measured once when the field is initialised, so the centred finish text always uses font f1.
   */
  int kanlen = getFontMetrics(f1).stringWidth(kans);

  public void init() {

    setLayout(null);

    // The board is the applet size minus the frame margins drawn by dspset.
    allx = getSize().width - 16;
    ally = getSize().height - 61;

    //演出出力用
    setBackground(new Color(208, 158, 0));
    setForeground(Color.black);
    imgfix = createImage(getSize().width, getSize().height);
    gfix = imgfix.getGraphics();

    //カード表示用
    setBackground(new Color(0, 128, 0));
    setForeground(Color.black);
    imgbf = createImage(allx, ally);
    gbf = imgbf.getGraphics();

    //初期化
    dspfl = true;
    mtnum = 0;      //0=カード未ロード
    msgfl = true;
    bafl = 0;

    //ボタン
    trybt = new Button("開　始");
    add(trybt);
    trybt.setBounds(50, 10, 60, 20);
    setbt = new Button("設　定");
    add(setbt);
    setbt.setBounds(130, 10, 60, 20);

    trybt.addActionListener(this);
    setbt.addActionListener(this);
    addMouseListener(this);
        
    //イメージロード
    mt = new MediaTracker(this);
    cdimg = getImage(getCodeBase(), "trump.gif");   //オリジナル
    // Both originals share tracker ID 0, which run waits on before it can derive the card size
    // from the sheet.
    mt.addImage(cdimg, 0);
    bkimg = getImage(getCodeBase(), "back.gif");    //オリジナル
    mt.addImage(bkimg, 0);
    backnum = 1;          //１番目の背面画像を使用する

    //表題
    dspset(gfix);

  }

  //カード画像生成
  public void  cardini() {

    // A fresh tracker replaces the one from init, and run's second wait polls ID 1 on it; this
    // must run after cdw and cdh are known.
    mt = new MediaTracker(this);
    ImageFilter filter = new DarkFilter();
    ImageProducer producer = new FilteredImageSource(cdimg.getSource(), filter); 
    dkimg = createImage(producer);

    mt.addImage(dkimg, 1);

    int i, j;

    for (i = 0; i < 4; i++) {
      for (j = 0; j < 13; j++) {
        // Example: row i=2 and column j=4 give code 31, cropped at (4*cdw, 2*cdh).
        int k = i * 13 + j + 1;
        cardimg[k] = createImage(new FilteredImageSource(cdimg.getSource(),
        new CropImageFilter(j * cdw, i * cdh, cdw, cdh)));
        darkimg[k] = createImage(new FilteredImageSource(dkimg.getSource(),
        new CropImageFilter(j * cdw, i * cdh, cdw, cdh)));
        mt.addImage(cardimg[k], 1);
        mt.addImage(darkimg[k], 1);
      }
    }

    // Backs sit side by side in one row of the back strip, one card width each.
    for (i = 0; i < backmax; i++) {
      backimg[i] = createImage(new FilteredImageSource(bkimg.getSource(),
      new CropImageFilter(i * cdw, 0, cdw, cdh)));
      mt.addImage(backimg[i], 1);
    }

    //初期データ設定
    w = (allx - cdw * 9) / 10;
    // h is the vertical step between stacked cards, sized so three card heights, six steps and 40
    // pixels of spacing fit in the height.
    h = (ally - cdh * 3 - 40) / 6;
    hox = (allx - (w + cdw) * 9 + w) / 2;
    dix = hox + (w + cdw) * 3;
    diy = (ally - cdh * 3 - 20 - h * 6) / 2;
    hoy = diy + cdh * 2 + h * 6 + 20;
    // Field columns start one slot to the right of the home row, so the seven columns line up
    // above home slots 1..7.
    bax = hox + cdw + w;
    bay = diy + cdh + 10;

    restart();

  }

  //ゲームの開始
  public void restart() {

    int i;

    //カード場枚数設定
    for (i = 0; i < 8; i++) {
      for (int j = 0; j < 7; j++) {
        ba[i][j] = 0;
      }
    }
    for (i = 0; i < 9; i++) {
      ho[i] = 0;
    }
    dinum = 0;
    finishfl = true;
    hntfl = false;
    hntcnt = 0;     //ヒントを呼ぶカウント(0,1,2)
    // Setting mtnum to 2 makes a later run take the finish branch.
    mtnum = 2;

    // Deals are repeated until cardcheck reports at least one pair; since cardcheck returns true
    // when msgfl is false, any deal is then accepted.
    do {
      cardset();    //カード配置
    } while (cardcheck() != true);

  }

  public void cardset() {   //カード配置

    int[]rd = new int[52];
    int i;

    //カードセット(UNIQ)
    for (i = 0; i < 52; i++) {
      rd[i] = i + 1;
    }

    //カード交換
    for (i = 0; i < 51; i++) {
      // Fisher–Yates step: Math.random() is below 1, so num+i falls in i..51 and rd[i] swaps with
      // a random not yet placed card.
      int num = (int)(Math.random() * (52 - i));
      int es = rd[num + i];
      rd[num + i] = rd[i];
      rd[i] = es;
    }

    //ホーム
    for (i = 0; i < 9; i++) {
      ho[i] = rd[i];
    }

    //カード場
    int num = 9;
    // Columns 0..6 take rd[9..50], six cards each in rows 1..6, which uses 51 of the 52 codes.
    for (i = 0; i < 7; i++) {
      for (int j = 0; j < 6; j++) {
        ba[j + 1][i] = rd[num];
        num++;
      }
      ba[0][i] = 6;
    }

    //カード場(7,3)
    ba[7][3] = rd[51];
    ba[0][3] = 7;

    di[0] = 0;
    di[1] = 0; //取り除いたカード

  }

  //paint
  public void paint(Graphics g) {
    // The board image is copied into the framed image first, so the screen always shows the title
    // and board together.
    gfix.drawImage(imgbf, zx, zy, this);  //座標
    g.drawImage(imgfix, 0, 0, this);
  }

  //update
  public void update(Graphics g) {
    // Calls paint directly, skipping the default background clear that would make each redraw
    // flicker.
    paint(g);
  }

  //start
  public void start() {
    // Which phase the new thread runs is decided inside run by mtnum.
    if (th == null) {
      th = new Thread(this);
      th.start();
    }
    repaint();
  }

  //stop
  public void stop() {
    if (th != null) {
      // Only the reference is cleared; run's loops do not check th, so a running thread finishes
      // on its own.
      th = null;
    }
  }

  //destroy
  public void destroy() {
    gfix.dispose();
    gbf.dispose();
    removeMouseListener(this);
  }

  //run
  public void run() {
        
    if (mtnum < 2) {   //0,1
            
      dspfl = true;

      // checkID with true starts loading ID 0 and is polled every 500 ms while openwait blinks the
      // wait text.
      while (mt.checkID(0, true) == false) {

        openwait(gbf);
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {}

      }

      // The sheet holds 13 ranks across and 4 suits down; the +1 lets a width of 935 still give
      // 72.
      cdw = (cdimg.getWidth(this) + 1) / 13;      //カード幅
      cdh = (cdimg.getHeight(this) + 1) / 4;      //カード高さ
      // Counts whole card widths in the back strip, e.g. a 361-pixel strip with cdw=72 gives 5.
      backmax = (bkimg.getWidth(this) + 1) / cdw; //カード裏面画像数
      if (backmax > 13) backmax = 13;    //カード裏面最大数

      openwait(gbf);
      // From here openwait shows the second wait message instead of the first.
      mtnum = 1;

      //カード配置
      cardini();

      while (mt.checkID(1, true) == false) {

        openwait(gbf);
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {}

      }
            
      mtnum = 2;
      // Clearing th lets a later start() create a fresh thread, which will then take the finish
      // branch.
      stop();
      playgame(gbf);
      return;
            
    } else if (mtnum == 2) {   //完了

      int i = 0;
      // mtnum runs 3..17 here, so kansei shows 1..15 letters of the 15-letter kans; it stays at
      // 17, so a later redraw of a cleared board prints the whole text instead of starting this
      // thread again. It ends at once on a board that is not cleared: a new deal, or a start
      // mid-game.
      while (i < 15 && dinum == 52) {
        mtnum++;
        kansei(gbf);
        i++;
        try {
          Thread.sleep(150);
        } catch (InterruptedException e) {}
      }

      stop();

    }

  }

  //openwait (mtnum : 0→Loading, 1→Setting)
  public void openwait(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, allx, ally);
    Font f2 = new Font("TimesRoman", Font.BOLD, 26);
    g.setFont(f2);
    g.setColor(new Color(255, 255, 0));
    // dspfl flips on each call, so the text is drawn only every other call; with 500 ms sleeps it
    // blinks once a second.
    if (dspfl == false) {
      dspfl = true;
    } else {
      dspfl = false;
      if (mtnum == 0) {
        g.drawString("Loading .....", (allx - 130) / 2, (ally - 120) / 2);   //座標
      } else {
        g.drawString("Setting .....", (allx - 130) / 2, (ally - 120) / 2);   //座標
      }
    }
    repaint();
  }

  //完成演出
  public void kansei(Graphics g) {
    // playgame sets font f1 and black before starting the thread, and each call overdraws a longer
    // prefix without clearing, e.g. mtnum 5 draws the first three letters.
    g.drawString(kans.substring(0, mtnum - 2), (allx - kanlen) / 2, ally / 2); 
    repaint();
  }

  //表題の表示
  public void dspset(Graphics g) {

    //背景クリア
    g.setColor(new Color(208, 158, 0));
    g.fillRect(0, 0, getSize().width, getSize().height);
    g.setColor(Color.black);

    g.drawRect(5, 5, getSize().width - 11, getSize().height - 26);  //作業域
    g.drawLine(5, 35, allx + 10, 35);                               //座標
    Font f2 = new Font("TimesRoman", Font.BOLD, 26);
    g.setFont(f2);
    g.drawString("V    E    R    T    I    C    A    L", allx - 485, 30); //座標
    f2 = new Font("TimesRoman", Font.PLAIN, 12);
    g.setFont(f2);
    g.drawString("V E R T I C A L  Ver1.1", 15, ally + 54);   //座標
    g.drawString("Copyright (c) 2006- Kaede  All rights reserved", allx - 235, ally + 54); //座標

    g.setColor(new Color(0, 96, 0));
    g.drawLine(6, 36, allx + 9, 36);
    g.drawLine(6, 37, allx + 8, 37);
    g.drawLine(6, 38, 6, ally + 39);
    g.drawLine(7, 38, 7, ally + 38);
    g.setColor(new Color(0, 158, 0));
    g.drawLine(allx + 9, 37, allx + 9, ally + 39);
    g.drawLine(allx + 8, 38, allx + 8, ally + 39);
    g.drawLine(8, ally + 38, allx + 7, ally + 38);
    g.drawLine(7, ally + 39, allx + 7, ally + 39);

  }

  //ゲーム画面更新
  public void playgame(Graphics g) {

    int mai;  //カードの枚数
    int i, j;
    int prx, pry;
    // The whole board is cleared and redrawn on every change.
    g.setColor(getBackground());
    g.fillRect(0, 0, allx, ally);
    g.setColor(Color.black);

    Font f2 = new Font("TimesRoman", Font.BOLD, 14);
    g.setFont(f2);
    g.drawString("残り枚数：" + (52 - dinum), bax + (w + cdw) * 6 + w, diy + 20);

    //ゼロ枚枠
    g.setColor(new Color(0, 158, 0));

    // The two removed cards are shown two slots apart, starting at dix.
    if (di[0] == 0) {  //取り除いたカード
      g.drawRect(dix, diy, cdw, cdh);
      g.drawRect(dix + (cdw + w) * 2, diy, cdw, cdh);
    } else {
      g.drawImage(cardimg[di[0]], dix, diy, this);
      g.drawImage(cardimg[di[1]], dix + (cdw + w) * 2, diy, this);
    }

    //カード場//////
    for (i = 0; i < 7; i++) {
      prx = bax + (cdw + w) * i;
      mai = ba[0][i];
      if (mai > 0) {    //カード場のCDが表示されている
        // A selected field card is shown darkened; only the exposed card (j == mai) gets the dark
        // image, and continue skips the normal drawing of that column.
        if (chofl == true) {
          if (bfpl == 1) {    //ペア先指定中でかつカード場
            if (bfx == i) {
              for (j = 1; j <= mai; j++) {
                pry = bay + h * j - h;
                if (j == mai) {
                  g.drawImage(darkimg[ba[j][i]], prx, pry, this);
                } else {
                  g.drawImage(cardimg[ba[j][i]], prx, pry, this);
                }
              }
              continue;
            }
          }
        }
        for (j = 1; j <= mai; j++) {
          pry = bay + h * j - h;
          g.drawImage(cardimg[ba[j][i]], prx, pry, this);
        }
      } else {
        // An empty column shows just an outline at its top position.
        g.drawRect(prx, bay, cdw, cdh);   //枠
      }
    }

    //ホーム
    for (i = 0; i < 9; i++) {
      prx = hox + (cdw + w) * i;
      if (ho[i] == 0) {
        g.drawRect(prx, hoy, cdw, cdh);   //座標    //枠
      } else {
        // A selected home card is likewise drawn darkened instead of normally.
        if (chofl == true) {              //ペア指定中
          if (bfpl == 2) {                     //ホーム
            if (bfx == i) {
              g.drawImage(darkimg[ho[i]], prx, hoy, this);
              continue;
            }
          }
        }
        g.drawImage(cardimg[ho[i]], prx, hoy, this);
      }
    }

    // finishfl is false only after cardcheck found no pair on a board that still has cards.
    if (finishfl == false) {
      g.setColor(Color.red);
      f2 = new Font("TimesRoman", Font.BOLD, 14);
      g.setFont(f2);
      g.drawString("これ以上、除けません", bax + (w + cdw) * 6 + w, diy + 50);  //座標
    }

    if (dinum == 52) {
      g.setColor(Color.black);
      g.setFont(f1);
      if (mtnum == 2) {
        th = new Thread(this);
        th.start();
      } else {
        g.drawString(kans, (allx - kanlen) / 2, ally / 2);
      }
      // Keeps the stuck message away once every card is removed.
      finishfl = true;
    }

    repaint();

  }

  //アクションパフォーム
  public void actionPerformed(ActionEvent e) {

    // The start button always redeals and redraws, discarding the current game and selection state
    // is left as it was.
    if (e.getSource() == trybt) {
      restart();
      playgame(gbf);

    } else if (e.getSource() == setbt) {
      // chngfl is reset before the dialog and read right after setVisible returns; only a true
      // value triggers a redeal.
      chngfl = false;
      SetVrt setei = new SetVrt(getFrame(),
      "設　　定　　変　　更",
      true);
      setei.setVisible(true);
      if (chngfl == true) {
        chngfl = false;
        restart();
        playgame(gbf);
      }

    }

  }

  //マウスプレス
  public void mousePressed(MouseEvent e) {

    //カーソルポイント
    int x = e.getX() - zx;
    int y = e.getY() - zy;
    int i, sitenx = 0, siteny = 0;
    int mai;
    chox = 0;
    dr1stx = x;   //現在位置のｘ座標
    dr1sty = y;   //現在位置のｙ座標
    // prspl stays 0 when the press hits no card, and mouseReleased then ignores the click.
    prspl = 0;

    //カード場
    for (i = 0; i < 7; i++) {
      sitenx = bax + (cdw + w) * i;
      mai = ba[0][i];
      // Only the exposed card is hit-tested; its top is one step above the stack bottom, e.g.
      // mai=6 and h=20 gives bay+100.
      siteny = bay + h * mai - h;
      if (mai > 0) {
        if (x >= sitenx && x < sitenx + cdw) {
          if (y >= siteny && y < siteny + cdh) {
            chox = i;
            prspl = 1;
            break;
          }
        }
      }
    }

    //ホーム
    for (i = 0; i < 9; i++) {
      // Home cards are tested after the field, so a hit here overrides a field hit.
      sitenx = hox + (cdw + w) * i;
      if (ho[i] > 0) {
        if (x >= sitenx && x < sitenx + cdw) {
          if (y >= hoy && y < hoy + cdh) {
            chox = i;
            prspl = 2;
            break;
          }
        }
      }
    }

  }

  //マウスリリース
  public void mouseReleased(MouseEvent e) {

    boolean fl = false;
    int bfnum;

    int x = e.getX() - zx;
    int y = e.getY() - zy;
    int canx = 0;
    int i, sitenx, siteny;
    int rlspl = 0;

    //カード場
    for (i = 0; i < 7; i++) {
      sitenx = bax + (cdw + w) * i;
      int mai = ba[0][i];
      siteny = bay + h * mai - h;
      if (mai > 0) {
        if (x >= sitenx && x < sitenx + cdw) {
          if (y >= siteny && y < siteny + cdh) {
            canx = i;
            rlspl = 1;   //カード場
            break;
          }
        }
      }
    }

    //ホーム
    for (i = 0; i < 9; i++) {
      sitenx = hox + (cdw + w) * i;
      if (ho[i] > 0) {
        if (x >= sitenx && x < sitenx + cdw) {
          if (y >= hoy && y < hoy + cdh) {
            canx = i;
            rlspl = 2;    //ホーム位置
            break;
          }
        }
      }
    }

    //カーソルが移動したかどうか判断
    sitenx = Math.abs(x - dr1stx);
    siteny = Math.abs(y - dr1sty);
    // A press and release less than 7 pixels apart on both axes counts as a click; a drag changes
    // nothing.
    if (sitenx < 7 && siteny < 7) { //移動していない

      if (prspl > 0) {    //枠外でリリースは無視
        if (chox == canx) { //同じ位置でプレス/リリース
          if (prspl == rlspl) {    //同じ場所でプレス/リリース

            //ペア指定
            if (chofl == false) {    //ペア未指定
              bfpl = rlspl;       //1=カード場,2=ホーム
              bfx = canx;         //X座標
              chofl = true;    //ペア指定
            } else {       //ペア指定中
              // Any second click clears the selection, whether or not a pair is removed.
              chofl = false;
              bfnum = 0;    //ペア未指定
              fl = false;
              if (bfpl == 1) {    //ペア先指定がカード場
                // Clicking the selected card again only deselects it.
                if (rlspl == 1 && bfx == canx) {    //カード場競合チェック
                  fl = true;      //クリア
                } else {
                  int mai = ba[0][bfx];
                  bfnum = ba[mai][bfx];
                }
              } else if (bfpl == 2) {    //ペア先指定がホーム 
                if (rlspl == 2 && bfx == canx) {    //ペアが同じホーム
                  fl = true;
                } else {
                  bfnum = ho[bfx];
                }
              }
              if (fl == false) {    //ペア指定先がカード場か他のホームならば
                // Rank from the card code, e.g. code 31 gives (30 % 13) + 1 = 5.
                int bfcd = (bfnum - 1) % 13 + 1;  //KIND(1-13)
                if (rlspl == 1) {    //選択肢カードがカード場
                  int mai = ba[0][canx];
                  int nxnum = ba[mai][canx]; //選択肢カード
                  int nxcd = (nxnum - 1) % 13 + 1; //選択肢KIND(1-13)
                  if (nxcd == bfcd) {   //ペア指定先KINDとKIND一致
                    int bfst, nxst;
                    boolean f = false;
                    if (bafl == 0) {    //種類関係なし
                      f = true;
                    } else {
                      bfst = (bfnum - 1) / 13; //ペア指定先のスート
                      nxst = (nxnum - 1) / 13; //選択肢カードのスート
                      // Suits 0 and 2 match, as do 1 and 3; e.g. codes 5 and 31 (suits 0 and 2)
                      // pair, but 5 and 18 (suit 1) do not.
                      if (bfst % 2 == nxst % 2) f = true;
                    }
                    if (f == true) {
                      //カード削除
                      di[0] = bfnum;
                      di[1] = nxnum;
                      // Removing the exposed card means zeroing its row and lowering the count,
                      // which exposes the card above it.
                      ba[mai][canx] = 0;  //カード場
                      ba[0][canx]--;      
                      if (bfpl == 1) {    //ペア指定カードがカード場
                        mai = ba[0][bfx];     //カード場
                        ba[mai][bfx] = 0;
                        ba[0][bfx]--;
                      } else if (bfpl == 2) {
                        ho[bfx] = 0;    //ホーム
                      }
                      // dinum reaches 52 only when every card is gone, which triggers the finish
                      // display.
                      dinum += 2;
                    }
                  }
                } else if (rlspl == 2) {    //選択肢カードがホーム
                  // Same rank and parity test as above, with the second card taken from a home
                  // slot.
                  int nxnum = ho[canx]; //選択肢カード(ホーム)
                  int nxcd = (nxnum - 1) % 13 + 1; //選択肢KIND(1-13)
                  if (nxcd == bfcd) {   //ペア指定先KINDとKIND一致
                    int bfst, nxst;
                    boolean f = false;
                    if (bafl == 0) {    //種類関係なし
                      f = true;
                    } else {
                      bfst = (bfnum - 1) / 13; //ペア指定先のスート
                      nxst = (nxnum - 1) / 13; //選択肢カードのスート
                      if (bfst % 2 == nxst % 2) f = true;
                    }
                    if (f == true) {
                      //カード削除
                      di[0] = bfnum;
                      di[1] = nxnum;
                      ho[canx] = 0;
                      if (bfpl == 1) {
                        int mai = ba[0][bfx]; //カード場
                        ba[mai][bfx] = 0;
                        ba[0][bfx]--;
                      } else if (bfpl == 2) {  //ペア先指定がホームなら
                        ho[bfx] = 0; //ホーム
                      }   
                      dinum += 2;
                    }
                  }
                }
              }    //fl=false
            }
          }    //同じ場所
        }    //同じ位置
      }    //マウスプレス=true
    }    //移動していない場合

    // Re-evaluated after every release, so the stuck message appears as soon as no pair remains.
    finishfl = cardcheck();
    playgame(gbf);

  }
    
  //マウスクリック
  public void mouseClicked(MouseEvent e) {

    // Raw applet coordinates are used here, not board coordinates.
    int x = e.getX();
    int y = e.getY();
    int p = e.getButton();    //1=左,2=中央,3=右

    // Only right clicks in the strip right of the board and above y=10 count, and only every
    // second one shows a hint.
    if (x > allx + 10) {
      if (y < 10) {
        if (p == 3) {    //右クリック
          hntcnt++;
          if (hntcnt == 2) {
            hntcnt = 0;
            // With hntfl set, cardcheck selects the first card of the first pair it finds, and
            // playgame then draws it darkened.
            hntfl = true;
            chofl = false;    //カードペア指定
            bfpl = 0;
            bfx = 0;
            bfy = 0;
            cardcheck();
            hntfl = false;
            playgame(gbf);
          }
        }
      }
    }

  }

  //マウスエンター
  public void mouseEntered(MouseEvent e) {
  }

  //マウスイグジット
  public void mouseExited(MouseEvent e) {
  }

  //カードチェック
  public boolean cardcheck() {

    // 16 rows cover at most 7 column ends plus 9 home cards; each row holds kind, suit parity and
    // its own column or home slot.
    int[][] dt = new int[16][3];    //カード解析領域
    int num;
    int n = 0;
    boolean chkfl;
    int i, j;
    int ns = 0;

    chkfl = false;

    //カードデータ生成
    for (i = 0; i < 7; i++) {
      // Only the exposed card of each non-empty column can pair, so one row is taken per column.
      num = ba[0][i];
      if (num > 0) {
        dt[n][0] = ((ba[num][i] - 1) % 13 + 1);
        // Keeps only the suit parity, matching the rule in mouseReleased.
        dt[n][1] = ((ba[num][i] - 1) / 13) % 2;
        dt[n][2] = i;   //列
        n++;
        ns++;
      }
    }
    for (i = 0; i < 9; i++) { 
      if (ho[i] > 0) {
        dt[n][0] = ((ho[i] - 1) % 13 + 1);
        dt[n][1] = ((ho[i] - 1) / 13) % 2;
        dt[n][2] = i;   //ホーム位置
        n++;
      }
    }

    //ペアチェック
    if (n > 1) {
      // Field rows come first, then home rows, so every pair of rows is compared once.
      for (i = 0; i < n - 1; i++) {
        for (j = i + 1; j < n; j++) {
          if (dt[i][0] == dt[j][0]) {
            if (bafl == 0) {    //種類関係なし
              if (hntfl == true) {    //ヒント呼び出し  
                bfpl = 1;          //カード場
                // Rows at index ns or above came from home slots.
                if (i >= ns) {  //ホーム以降
                  bfpl = 2;   //ホーム
                }
                bfx = dt[i][2];
                chofl = true;
              }
              chkfl = true;
              // The break leaves only the inner loop; the chkfl test below ends the outer loop
              // too.
              break;
            } else {
              if (dt[i][1] == dt[j][1]) {    //同じ種類
                if (hntfl == true) {    //ヒント呼び出し  
                  bfpl = 1;          //カード場
                  if (i >= ns) {  //ホーム以降
                    bfpl = 2;   //ホーム
                  }
                  bfx = dt[i][2];
                  chofl = true;
                }
                chkfl = true;
                break;
              }
            }
          }
        }
        if (chkfl == true) break;
      }
    }

    // With msgfl false, or once all cards are removed, the check always passes, so no stuck
    // message is shown and no deal is rejected.
    if (msgfl == false || dinum == 52) {
      chkfl = true;
    }

    return chkfl;

  }

  //getFrame
  public Frame getFrame() {
    // Walks up the container chain to the first Frame; if none is found the loop stops at null and
    // null is returned.
    Container parent = getParent();
    while (!(parent instanceof Frame) &&
    parent != null) {
      parent = parent.getParent();
    }
    return (Frame)parent;
  }

}
