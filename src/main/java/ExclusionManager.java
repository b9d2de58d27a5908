/*
 * A Swing dialog that keeps a list of weekly time windows ("exclusions") and checks whether a
 * calendar moment falls inside any of them. Each exclusion is stored in ex as a string
 * "day;startHour;startMinute;endHour;endMinute". Day 0 matches any day, and days 1..7 follow
 * GregorianCalendar DAY_OF_WEEK, so Sunday is 1. The Add button builds that string from the radio
 * group and the four time fields, and checkInput enables or disables Add as the fields are typed.
 * fillList redraws every entry through str2Num and num2DescrStr, and excludeThis parses the same
 * strings to test a calendar. setChanged snapshots ex into exSave, which Cancel later restores.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class ExclusionManager extends JDialog {

  /**
   * Reference to this dialog, used by the anonymous listeners to call its methods and reach its
   * fields.
   */
  private ExclusionManager em = null;
  /**
   * Set true by Add, Remove selected and Remove all, reset by Cancel and setChanged. clear()
   * leaves it untouched.
   */
  private boolean changed = false;
  /**
   * Exclusion strings in insertion order. Index i here is row i of jList because fillList adds
   * them in the same order, and Remove selected relies on that to delete the right entry.
   */
  private LinkedList ex = new LinkedList();
  /**
   * Restore point for Cancel, filled only by setChanged as a clone of ex.
   */
  private LinkedList exSave = new LinkedList();
  /**
   * Replaced by a fresh model on every fillList call.
   */
  private DefaultListModel listModel = null;
  private JPanel jContentPane = null;
  private JPanel jPanel = null;
  private JPanel jPanel1 = null;
  private JPanel jPanel2 = null;
  private JRadioButton jRadioButton = null;
  private JPanel jPanel3 = null;
  private JRadioButton jRadioButton1 = null;
  private JRadioButton jRadioButton2 = null;
  private JRadioButton jRadioButton3 = null;
  private JRadioButton jRadioButton4 = null;
  private JRadioButton jRadioButton5 = null;
  private JRadioButton jRadioButton6 = null;
  private JLabel jLabel = null;
  private JLabel jLabel1 = null;
  private JLabel jLabel2 = null;
  private JTextField h1 = null;
  private JLabel jLabel3 = null;
  private JTextField m1 = null;
  private JLabel jLabel4 = null;
  private JTextField h2 = null;
  private JLabel jLabel5 = null;
  private JTextField m2 = null;
  private JPanel jPanel4 = null;
  private JButton jButton = null;
  private JButton jButton1 = null;
  private JLabel jLabel6 = null;
  private JPanel jPanel5 = null;
  private JButton jButton2 = null;
  private JButton jButton3 = null;
  private JRadioButton jRadioButton7 = null;
  private JScrollPane jScrollPane = null;
  private JList jList = null;
  /**
   * Makes the eight day radio buttons mutually exclusive; each radio getter adds its button here
   * as it is built.
   */
  private ButtonGroup group = null;
  private JButton jButton4 = null;
  /**
   * This is the default constructor
   */
  public ExclusionManager() {
    super();
    em = this;
    ex = new LinkedList();
    initialize();
  }

  /**
   * This method initializes this dialog
   */
  private void initialize() {
    // The group must exist before getJContentPane runs, because the radio getters call group.add
    // and would throw NullPointerException on a null group.
    group = new ButtonGroup();
    this.setSize(503, 492);
    this.setContentPane(getJContentPane());
    // The window's close box does nothing; only Accept and Cancel close the dialog, so every exit
    // goes through one of their handlers.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.setTitle("Exclusions");
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowOpened(java.awt.event.WindowEvent e) {
        // Centers the dialog when it first opens. For example, a 1920x1080 screen and this 503x492
        // dialog give location (708, 294).
        int width = new Double(Toolkit.getDefaultToolkit()
        .getScreenSize().getWidth()).intValue();
        int height = new Double(Toolkit.getDefaultToolkit()
        .getScreenSize().getHeight()).intValue();
        int thisWidth = ((JDialog) e.getSource()).getWidth();
        int thisHeight = ((JDialog) e.getSource()).getHeight();
        ((JDialog) e.getSource()).setLocation((width - thisWidth)/2, (height - thisHeight)/2); 
        
      }
    }); 
    this.setResizable(false);
    // Shows whatever is in ex, which is empty for a new dialog.
    fillList();
  }

  /**
   * This method initializes jContentPane	
   * 	
   * @return javax.swing.JPanel	
   */
  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
      jContentPane.add(getJPanel(), BorderLayout.NORTH);
      jContentPane.add(getJPanel1(), BorderLayout.CENTER);
      jContentPane.add(getJPanel4(), BorderLayout.SOUTH);
    }
    return jContentPane;
  }

  /**
   * This method initializes jPanel	
   * 	
   * @return javax.swing.JPanel	
   */
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setLayout(new BorderLayout());
      jPanel.add(getJPanel3(), BorderLayout.NORTH);
      jPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
      jPanel.setPreferredSize(new Dimension(204, 200));
    }
    return jPanel;
  }

  /**
   * This method initializes jPanel1	
   * 	
   * @return javax.swing.JPanel	
   */
  private JPanel getJPanel1() {
    if (jPanel1 == null) {
      jPanel1 = new JPanel();
      // With no layout manager, every child is placed by its own bounds or size and location, so
      // any added component needs explicit coordinates.
      jPanel1.setLayout(null);
      jPanel1.add(getJPanel2(), null);
      jPanel1.add(getJLabel(), null);
      jPanel1.add(getJLabel1(), null);
      jPanel1.add(getJLabel2(), null);
      jPanel1.add(getH1(), null);
      jPanel1.add(getJLabel3(), null);
      jPanel1.add(getM1(), null);
      jPanel1.add(getJLabel4(), null);
      jPanel1.add(getH2(), null);
      jPanel1.add(getJLabel5(), null);
      jPanel1.add(getM2(), null);
      jPanel1.add(getJButton1(), null);
      jPanel1.setMinimumSize(new Dimension(30, 100));
      jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    }
    return jPanel1;
  }

  /**
   * This method initializes jPanel2	
   * 	
   * @return javax.swing.JPanel	
   */
  private JPanel getJPanel2() {
    if (jPanel2 == null) {
      jPanel2 = new JPanel();
      GridLayout gridLayout = new GridLayout();
      gridLayout.setRows(2);
      gridLayout.setColumns(4);
      jPanel2.setLayout(gridLayout);
      jPanel2.add(getJRadioButton(), null);
      jPanel2.add(getJRadioButton1(), null);
      jPanel2.add(getJRadioButton2(), null);
      jPanel2.add(getJRadioButton3(), null);
      jPanel2.add(getJRadioButton4(), null);
      jPanel2.add(getJRadioButton5(), null);
      jPanel2.add(getJRadioButton6(), null);
      jPanel2.add(getJRadioButton7(), null);
      // A 2x4 grid holds the seven day buttons plus "All week days".
      jPanel2.setBounds(12, 70, 471, 56);
    }
    return jPanel2;
  }

  /**
   * This method initializes jRadioButton	
   * 	
   * @return javax.swing.JRadioButton	
   */
  private JRadioButton getJRadioButton() {
    if (jRadioButton == null) {
      jRadioButton = new JRadioButton();
      jRadioButton.setText("Monday");
      // Monday starts selected, so selectedRadio returns 2 until the user picks another day.
      jRadioButton.setSelected(true);
      // The action commands use the same day numbers that selectedRadio returns and excludeThis
      // compares: Sunday is 1, Saturday is 7, and all days is 0.
      jRadioButton.setActionCommand("2");
      group.add(jRadioButton);
    }
    return jRadioButton;
  }

  /**
   * This method initializes jPanel3	
   * 	
   * @return javax.swing.JPanel	
   */
  private JPanel getJPanel3() {
    if (jPanel3 == null) {
      jPanel3 = new JPanel();
      jPanel3.setLayout(new BorderLayout());
      jPanel3.add(getJLabel6(), BorderLayout.NORTH);
      jPanel3.add(getJPanel5(), BorderLayout.SOUTH);
      jPanel3.add(getJScrollPane(), BorderLayout.CENTER);
      jPanel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
      jPanel3.setPreferredSize(new Dimension(200, 200));
    }
    return jPanel3;
  }

  /**
   * This method initializes jRadioButton1	
   * 	
   * @return javax.swing.JRadioButton	
   */
  private JRadioButton getJRadioButton1() {
    if (jRadioButton1 == null) {
      jRadioButton1 = new JRadioButton();
      jRadioButton1.setText("Tuesday");
      group.add(jRadioButton1);
      jRadioButton1.setActionCommand("3");
    }
    return jRadioButton1;
  }

  /**
   * This method initializes jRadioButton2	
   * 	
   * @return javax.swing.JRadioButton	
   */
  private JRadioButton getJRadioButton2() {
    if (jRadioButton2 == null) {
      jRadioButton2 = new JRadioButton();
      jRadioButton2.setText("Wednesday");
      jRadioButton2.setActionCommand("4");
      group.add(jRadioButton2);
    }
    return jRadioButton2;
  }

  /**
   * This method initializes jRadioButton3	
   * 	
   * @return javax.swing.JRadioButton	
   */
  private JRadioButton getJRadioButton3() {
    if (jRadioButton3 == null) {
      jRadioButton3 = new JRadioButton();
      jRadioButton3.setText("Thursday");
      jRadioButton3.setActionCommand("5");
      group.add(jRadioButton3);
    }
    return jRadioButton3;
  }

  /**
   * This method initializes jRadioButton4	
   * 	
   * @return javax.swing.JRadioButton	
   */
  private JRadioButton getJRadioButton4() {
    if (jRadioButton4 == null) {
      jRadioButton4 = new JRadioButton();
      jRadioButton4.setText("Friday");
      jRadioButton4.setActionCommand("6");
      group.add(jRadioButton4);
    }
    return jRadioButton4;
  }

  /**
   * This method initializes jRadioButton5	
   * 	
   * @return javax.swing.JRadioButton	
   */
  private JRadioButton getJRadioButton5() {
    if (jRadioButton5 == null) {
      jRadioButton5 = new JRadioButton();
      jRadioButton5.setText("Saturday");
      jRadioButton5.setActionCommand("7");
      group.add(jRadioButton5);
    }
    return jRadioButton5;
  }

  /**
   * This method initializes jRadioButton6	
   * 	
   * @return javax.swing.JRadioButton	
   */
  private JRadioButton getJRadioButton6() {
    if (jRadioButton6 == null) {
      jRadioButton6 = new JRadioButton();
      jRadioButton6.setText("Sunday");
      jRadioButton6.setActionCommand("1");
      group.add(jRadioButton6);
    }
    return jRadioButton6;
  }

  /**
   * This method initializes jLabel	
   * 	
   * @return javax.swing.JLabel	
   */
  private JLabel getJLabel() {
    if (jLabel == null) {
      jLabel = new JLabel();
      jLabel.setBounds(65, 142, 43, 19);
      jLabel.setText("From");
      jLabel.setFont(new Font("Dialog", Font.BOLD, 12));
      jLabel.setForeground(java.awt.Color.blue);
    }
    return jLabel;
  }

  /**
   * This method initializes jLabel1	
   * 	
   * @return javax.swing.JLabel	
   */
  private JLabel getJLabel1() {
    if (jLabel1 == null) {
      jLabel1 = new JLabel();
      jLabel1.setBounds(176, 13, 148, 20);
      jLabel1.setText("Add a new exclusion:");
      jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14));
      jLabel1.setForeground(new java.awt.Color(1,1,101));
    }
    return jLabel1;
  }

  /**
   * This method initializes jLabel2	
   * 	
   * @return javax.swing.JLabel	
   */
  private JLabel getJLabel2() {
    if (jLabel2 == null) {
      jLabel2 = new JLabel();
      jLabel2.setSize(89, 21);
      jLabel2.setText("Every");
      jLabel2.setFont(new Font("Dialog", Font.BOLD, 12));
      jLabel2.setLocation(16, 47);
      jLabel2.setForeground(java.awt.Color.blue);
    }
    return jLabel2;
  }

  /**
   * This method initializes h1	
   * 	
   * @return javax.swing.JTextField	
   */
  private JTextField getH1() {
    if (h1 == null) {
      h1 = new JTextField();
      h1.setBounds(120, 141, 24, 21);
      // The defaults 00:00 to 24:00 span a whole day. checkInput accepts hour 24, and excludeThis
      // then matches every hour from the start hour on.
      h1.setText("00");
      h1.setHorizontalAlignment(JTextField.CENTER);
      h1.setColumns(0);
      // Revalidates all four fields after each keystroke, so Add's enabled state follows the
      // current text.
      h1.addKeyListener(new java.awt.event.KeyAdapter() { 
        public void keyReleased(java.awt.event.KeyEvent e) {    
          em.checkInput();
        }
      });
      h1.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent e) {
          // Selects the whole value on focus, so typing replaces the two-digit default instead of
          // appending to it.
          em.h1.selectAll();
        }
      });
    }
    return h1;
  }

  /**
   * This method initializes jLabel3	
   * 	
   * @return javax.swing.JLabel	
   */
  private JLabel getJLabel3() {
    if (jLabel3 == null) {
      jLabel3 = new JLabel();
      jLabel3.setSize(9, 22);
      jLabel3.setText(":");
      jLabel3.setLocation(151, 140);
      jLabel3.setFont(new Font("Dialog", Font.BOLD, 14));
    }
    return jLabel3;
  }

  /**
   * This method initializes m1	
   * 	
   * @return javax.swing.JTextField	
   */
  private JTextField getM1() {
    if (m1 == null) {
      m1 = new JTextField();
      m1.setSize(24, 21);
      m1.setLocation(164, 141);
      m1.setText("00");
      m1.setHorizontalAlignment(JTextField.CENTER);
      m1.addKeyListener(new java.awt.event.KeyAdapter() { 
        public void keyReleased(java.awt.event.KeyEvent e) {    
          em.checkInput();
        }
      });
      m1.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent e) {
          em.m1.selectAll();
        }
      });
    }
    return m1;
  }

  /**
   * This method initializes jLabel4	
   * 	
   * @return javax.swing.JLabel	
   */
  private JLabel getJLabel4() {
    if (jLabel4 == null) {
      jLabel4 = new JLabel();
      jLabel4.setSize(42, 21);
      jLabel4.setText("To");
      jLabel4.setFont(new Font("Dialog", Font.BOLD, 12));
      jLabel4.setLocation(252, 142);
      jLabel4.setForeground(java.awt.Color.blue);
    }
    return jLabel4;
  }

  /**
   * This method initializes h2	
   * 	
   * @return javax.swing.JTextField	
   */
  private JTextField getH2() {
    if (h2 == null) {
      h2 = new JTextField();
      h2.setSize(24, 21);
      h2.setLocation(308, 141);
      h2.setText("24");
      h2.setHorizontalAlignment(JTextField.CENTER);
      h2.addKeyListener(new java.awt.event.KeyAdapter() { 
        public void keyReleased(java.awt.event.KeyEvent e) {    
          em.checkInput();
        }
      });
      h2.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent e) {
          em.h2.selectAll();
        }
      });
    }
    return h2;
  }

  /**
   * This method initializes jLabel5	
   * 	
   * @return javax.swing.JLabel	
   */
  private JLabel getJLabel5() {
    if (jLabel5 == null) {
      jLabel5 = new JLabel();
      jLabel5.setSize(8, 25);
      jLabel5.setText(":");
      jLabel5.setFont(new Font("Dialog", Font.BOLD, 14));
      jLabel5.setLocation(338, 139);
    }
    return jLabel5;
  }

  /**
   * This method initializes m2	
   * 	
   * @return javax.swing.JTextField	
   */
  private JTextField getM2() {
    if (m2 == null) {
      m2 = new JTextField();
      m2.setSize(24, 21);
      m2.setLocation(351, 141);
      m2.setText("00");
      m2.setHorizontalAlignment(JTextField.CENTER);
      m2.addKeyListener(new java.awt.event.KeyAdapter() { 
        public void keyReleased(java.awt.event.KeyEvent e) {    
          em.checkInput();
        }
      });
      m2.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent e) {
          em.m2.selectAll();
        }
      });
    }
    return m2;
  }

  /**
   * This method initializes jPanel4	
   * 	
   * @return javax.swing.JPanel	
   */
  private JPanel getJPanel4() {
    if (jPanel4 == null) {
      jPanel4 = new JPanel();
      GridLayout gridLayout1 = new GridLayout();
      gridLayout1.setRows(1);
      gridLayout1.setColumns(0);
      gridLayout1.setHgap(100);
      jPanel4.setLayout(gridLayout1);
      jPanel4.add(getJButton(), null);
      jPanel4.add(getJButton4(), null);
      jPanel4.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    }
    return jPanel4;
  }

  /**
   * This method initializes jButton	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton() {
    if (jButton == null) {
      jButton = new JButton();
      jButton.setText("Accept");
      jButton.setName("jButton");
      jButton.setAlignmentX((float) 0);
      jButton.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(java.awt.event.ActionEvent e) {    
          // Closes the dialog and keeps the edits in ex; the caller can read isChanged to see
          // whether anything was edited.
          em.dispose();
        }
      });
    }
    return jButton;
  }

  /**
   * This method initializes jButton1	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton1() {
    if (jButton1 == null) {
      jButton1 = new JButton();
      jButton1.setBounds(195, 180, 105, 31);
      jButton1.setText("Add!");
      jButton1.setEnabled(true);
      jButton1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
      jButton1.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(java.awt.event.ActionEvent e) {    
          // changed is set true even when a field fails to parse and addFromFields adds nothing.
          em.addFromFields();
          changed = true;
        }
      });
    }
    return jButton1;
  }
  
  /**
   * This method initializes jLabel6	
   * 	
   * @return javax.swing.JLabel	
   */
  private JLabel getJLabel6() {
    if (jLabel6 == null) {
      jLabel6 = new JLabel();
      jLabel6.setText("Exclusions currently defined:");
      jLabel6.setFont(new Font("Dialog", Font.BOLD, 12));
      jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
    }
    return jLabel6;
  }

  /**
   * This method initializes jPanel5	
   * 	
   * @return javax.swing.JPanel	
   */
  private JPanel getJPanel5() {
    if (jPanel5 == null) {
      jPanel5 = new JPanel();
      jPanel5.add(getJButton2(), null);
      jPanel5.add(getJButton3(), null);
    }
    return jPanel5;
  }

  /**
   * This method initializes jButton2	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton2() {
    if (jButton2 == null) {
      jButton2 = new JButton();
      jButton2.setText("Remove selected");
      jButton2.setMargin(new Insets(1, 1, 1, 1));
      // Both remove buttons start disabled and are first enabled by the list's selection listener.
      jButton2.setEnabled(false);
      jButton2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) { 
          try {
            // With no selection getSelectedIndex gives -1, and ex.remove(-1) throws
            // IndexOutOfBoundsException. The empty catch swallows it, so ex, the list and changed
            // stay as they were.
            int sel = getJList().getSelectedIndex();
            ex.remove(sel);
            fillList();
            changed = true;
          } catch (Exception x) {}
        }
      });
    }
    return jButton2;
  }

  /**
   * This method initializes jButton3	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton3() {
    if (jButton3 == null) {
      jButton3 = new JButton();
      jButton3.setText("Remove all");
      jButton3.setMargin(new Insets(1, 1, 1, 1));
      jButton3.setEnabled(false);
      jButton3.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) { 
          // Swaps in a new empty list rather than clearing the old one. exSave is a separate clone
          // and is unaffected either way.
          ex = new LinkedList();
          fillList();
          changed = true;
        }
      }); 
    }
    return jButton3;
  }

  /**
   * This method initializes jRadioButton7	
   * 	
   * @return javax.swing.JRadioButton	
   */
  private JRadioButton getJRadioButton7() {
    if (jRadioButton7 == null) {
      jRadioButton7 = new JRadioButton();
      jRadioButton7.setText("All week days");
      jRadioButton7.setActionCommand("0");
      group.add(jRadioButton7);
    }
    return jRadioButton7;
  }

  /**
   * This method initializes jScrollPane	
   * 	
   * @return javax.swing.JScrollPane	
   */
  private JScrollPane getJScrollPane() {
    if (jScrollPane == null) {
      jScrollPane = new JScrollPane();
      jScrollPane.setViewportView(getJList());
    }
    return jScrollPane;
  }

  /**
   * This method initializes jList	
   * 	
   * @return javax.swing.JList	
   */
  private JList getJList() {
    if (jList == null) {
      jList = new JList();
      jList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
        public void valueChanged(javax.swing.event.ListSelectionEvent e) {
          // Fires on any selection change, and the shown code never disables these buttons again.
          // Remove selected then depends on its catch when nothing is selected.
          getJButton2().setEnabled(true);
          getJButton3().setEnabled(true);
        }
      });
    }
    return jList;
  }
  
  /**
   * Enables Add only if all four fields parse as integers, both hours lie in 0..24, both minutes
   * lie in 0..59, and the end hour is not before the start hour. When the hours are equal, the end
   * minute must also exceed the start minute. For example, 09:30 to 09:15 disables Add, while
   * 09:30 to 10:15 enables it. Any parse failure, including an empty field, disables it.
   */
  private void checkInput() {
    String sa1,sa2,sb1,sb2;
    int a1, a2, b1, b2;
    sa1 = h1.getText();
    sa2 = h2.getText();
    sb1 = m1.getText();
    sb2 = m2.getText();
    try {
      a1 = Integer.parseInt(sa1);
      a2 = Integer.parseInt(sa2);
      b1 = Integer.parseInt(sb1);
      b2 = Integer.parseInt(sb2);
      if((a1 < 0) || (a1 > 24)) {
        jButton1.setEnabled(false);
        return;
      }
      if((a2 < 0) || (a2 > 24)) {
        jButton1.setEnabled(false);
        return;
      }
      if(a2 < a1) {
        jButton1.setEnabled(false);
        return;
      }
      if((b1 < 0) || (b1 > 59)) {
        jButton1.setEnabled(false);
        return;
      }
      if((b2 < 0) || (b2 > 59)) {
        jButton1.setEnabled(false);
        return;
      }
      if(a1 == a2) {
        if(b2 <= b1) {
          jButton1.setEnabled(false);
          return;
        }
      }
      jButton1.setEnabled(true);
    }
    catch (Exception x) {
      jButton1.setEnabled(false);
      return;
    }
    jButton1.setEnabled(true);
  }
  
  public void fillList() {
    // A fresh model rebuilds the visible list entirely from ex, which also drops any current
    // selection.
    listModel = new DefaultListModel();
    getJList().setModel(listModel);
    for(int i = 0; i < ex.size(); i++) {
      // Each stored string is parsed back to numbers and then described. For example,
      // "2;9;30;17;0" yields a label that starts "Every Monday, from ", followed by the hours and
      // minutes formatted by GCUtils.fmtInt with pattern "00".
      String lastAdded = num2DescrStr(str2Num((String) ex.get(i)));
      listModel.addElement(lastAdded);
      jList.revalidate();
    }
  }
  
  private String num2DescrStr(int[] excl) {
    String descr = "Every ";
    String w = "";
    // A day code outside 0..7 leaves w empty, so the label reads "Every , from ...".
    switch (excl[0]) {
      case 0: w = "week day"; break;
      case 1: w = "Sunday"; break;
      case 2: w = "Monday"; break;
      case 3: w = "Tuesday"; break;
      case 4: w = "Wednesday"; break;
      case 5: w = "Thursday"; break;
      case 6: w = "Friday"; break;
      case 7: w = "Saturday"; break;      
    }
    descr += w;
    descr += ", from ";
    descr += GCUtils.fmtInt(excl[1],"00") + ":" + GCUtils.fmtInt(excl[2],"00") + " to ";
    descr += GCUtils.fmtInt(excl[3],"00") + ":" + GCUtils.fmtInt(excl[4],"00");
    return descr;
  }
  
  /**
   * Expects five integer tokens separated by semicolons and ignores any extra tokens. Too few
   * tokens throw NoSuchElementException and a non-number throws NumberFormatException; neither
   * fillList nor excludeThis catches these.
   */
  private int[] str2Num(String s) {
    StringTokenizer st = new StringTokenizer(s, ";");
    int excl[] = new int[5];
    excl[0] = Integer.parseInt(st.nextToken());
    excl[1] = Integer.parseInt(st.nextToken());
    excl[2] = Integer.parseInt(st.nextToken());
    excl[3] = Integer.parseInt(st.nextToken());
    excl[4] = Integer.parseInt(st.nextToken());
    return excl;
  }
  
  private void addFromFields() {
    String sa1,sa2,sb1,sb2;
    int a1, a2, b1, b2, day;
    sa1 = h1.getText();
    sa2 = h2.getText();
    sb1 = m1.getText();
    sb2 = m2.getText();
    // The day is read before parsing. If any time field fails to parse, the catch skips the add,
    // but fillList still runs.
    day = selectedRadio();
    try {
      a1 = Integer.parseInt(sa1);
      a2 = Integer.parseInt(sa2);
      b1 = Integer.parseInt(sb1);
      b2 = Integer.parseInt(sb2);
      String d = new Integer(day).toString();
      // Stores the parsed integers, not the typed text, so "09" becomes 9. Monday 09:30 to 17:00
      // is stored as "2;9;30;17;0", in the order that str2Num reads back as indexes 0..4.
      String lastAdded = d + ";" + a1 + ";" + b1 + ";" + a2 + ";" + b2;
      // No duplicate check, so the same exclusion can appear more than once.
      ex.addLast(lastAdded);
    } catch(Exception x) {}
    fillList();
  }

  /**
   * Maps the selected radio button to a day code in a fixed order. The ButtonGroup keeps at most
   * one button selected, so only one test can succeed.
   */
  private int selectedRadio() {
    if(jRadioButton.isSelected()) return 2; // Monday
    if(jRadioButton1.isSelected()) return 3;
    if(jRadioButton2.isSelected()) return 4;
    if(jRadioButton3.isSelected()) return 5;
    if(jRadioButton4.isSelected()) return 6;
    if(jRadioButton5.isSelected()) return 7;
    if(jRadioButton6.isSelected()) return 1;
    if(jRadioButton7.isSelected()) return 0;
    // If no button is selected, the day falls back to 0, which matches every day.
    return 0;
  }
  
  public int getNumberOfExclusions() {
    return ex.size();
  } 
  
  public boolean hasExclusions() {
    return (getNumberOfExclusions() > 0); 
  }
  
  /**
   * Empties ex and the visible list but leaves changed and exSave as they are.
   */
  public void clear() {
    ex = new LinkedList();
    fillList();
  }
  
  /**
   * Returns true if gc's weekday and time fall inside any stored exclusion, with start and end
   * minutes both inclusive. A null calendar counts as excluded. Every entry string is parsed again
   * on each call.
   */
  public boolean excludeThis(GregorianCalendar gc) {
    if(gc == null) return true;
    for(int i = 0; i < ex.size(); i++) {
      // This local array shadows the field, so the list itself is reached as this.ex.
      int ex[] = str2Num((String) this.ex.get(i));
      int wd = ex[0];
      int h1 = ex[1];
      int m1 = ex[2];
      int h2 = ex[3];
      int m2 = ex[4];
      int today = gc.get(GregorianCalendar.DAY_OF_WEEK);
      int nowH = gc.get(GregorianCalendar.HOUR_OF_DAY);
      int nowM = gc.get(GregorianCalendar.MINUTE);
      // An entry applies only on its own weekday, unless its day code is 0, which applies to every
      // day.
      if((today != wd) && (wd != 0)) continue;
      // Hours strictly between the start and end hours match regardless of minute. For example,
      // with 09:30 to 17:00, 12:05 gives 9 < 12 < 17, which is true.
      if((nowH > h1) && (nowH < h2)) return true; // between hours
      // In the start hour, a time matches from the start minute on. It matches for the rest of
      // that hour if the end hour is later; if the window starts and ends in the same hour, the
      // minute must also not pass the end minute. For example, with 09:30 to 09:45, 09:40 matches
      // and 09:50 does not.
      if((nowH == h1) && (nowM >= m1)) { //first hour
        if(nowH < h2) return true;
        else { //end and start in same hour
          if(nowH == h2 && nowM <= m2) return true;
        }
      }
      // In the end hour, a time matches up to and including the end minute. For example, with
      // 09:30 to 17:00, 17:00 matches and 17:01 does not. HOUR_OF_DAY never reaches 24, so an end
      // of 24:00 never triggers this branch.
      if(nowH == h2 && nowM <= m2) { //last hour
        if(nowH > h1) return true;
        else { //end and start in same hour
          if(nowH == h1 && nowM >= m1) return true;
        }
      }
    }
    return false;
  }

  /**
   * This method initializes jButton4	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton4() {
    if (jButton4 == null) {
      jButton4 = new JButton();
      jButton4.setText("Cancel");
      jButton4.setName("jButton4");
      jButton4.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Cancel copies the snapshot back into the same ex list and resets changed, discarding
          // edits made since the last setChanged. If setChanged was never called, exSave is empty
          // and ex is cleared.
          changed = false;
          ex.clear();
          for (int i = 0; i < exSave.size(); i++) {
            ex.add(i, exSave.get(i));
          }
          fillList();
          em.dispose();
        }
      });

    }
    return jButton4;
  }

  /**
   * Besides setting the flag, setChanged takes a shallow clone of ex as the new restore point for
   * Cancel. The strings are immutable, so sharing them is harmless.
   */
  public void setChanged(boolean changed) {
    this.changed = changed;
    exSave = (LinkedList) ex.clone();
  }

  /**
   * Reports whether an edit handler ran since the last setChanged or Cancel.
   */
  public boolean isChanged() {
    return changed;
  }
  
}
