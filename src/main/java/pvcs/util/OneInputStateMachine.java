package pvcs.util;

public class OneInputStateMachine
{
  public static final int INITIAL_STATE = 0;
  public static final int DEFAULT_INPUT_MAX = 256;
  private int [][] m_stateTable;
  private int m_currentState;
  private int m_numberOfStates;
  private int m_numberOfInputs;
  private int m_prevState;
  private boolean m_edge;
  
  /**
   * Defaults to accept any 8-bit character as input.
   */
  public OneInputStateMachine(int numberOfStates)
  {
    this(numberOfStates, DEFAULT_INPUT_MAX);
  }
  
  /**
   * Assume that all inputs start from zero and go up to (and
   * including) numberOfInputs-1.
   */
  public OneInputStateMachine(int numberOfStates, int numberOfInputs)
  {
    m_numberOfStates = numberOfStates;
    m_numberOfInputs = numberOfInputs;
    initOneInputStateMachine();
  }
  
  private void initOneInputStateMachine()
  {
    m_currentState = INITIAL_STATE;
    m_stateTable = new int[m_numberOfStates][m_numberOfInputs];
    m_edge = false;
  }
  
  /**
   * Add a state transition regardless of the current input.  This
   * method should be called prior to the input-specific
   * <code>addTransition<code> method.
   */
  public void addTransition(int from, int to)
  {
    for (int i=0; i<m_numberOfInputs; ++i)
    {
      m_stateTable[from][i] = to;
    }
  }
  
  /**
   * Add a state transition based on the current input.
   */
  public void addTransition(int from, int input, int to)
  {
    m_stateTable[from][input] = to;
  }
  
  /**
   * Return new state.
   */
  public int nextState(int input)
  {
    m_prevState = m_currentState;
    m_currentState = m_stateTable[m_currentState][input];
    m_edge = (m_prevState != m_currentState);
    return m_currentState;
  }
  
  /**
   * Returns true if the last call to nextState changed the state.
   */
  public boolean edge()
  {
    return m_edge;
  }
  
  /**
   * Go back one state.  Only call this method after <code>nextState</code>
   * or <code>pushbackState</code>.
   */
  public void pushbackState()
  {
    m_currentState = m_prevState;
  }
  
  public void debugPrint()
  {
    System.out.print("   ");
    for (int i=0; i<m_numberOfInputs; ++i)
    {
      System.out.print(i + " ");
    }
    for (int i=0; i<m_numberOfStates; ++i)
    {
      System.out.print(i + ": ");
      for (int j=0; j<m_numberOfInputs; ++j) 
      {
        System.out.print(m_stateTable[i][j] + " ");
      }
      System.out.println("");
    }
  }
}
