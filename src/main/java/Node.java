/**
 * Binary tree node for Huffman trees that links to two children and a parent and holds a symbol
 * value plus a frequency count. A node with no children is treated as a leaf, while the
 * no-argument constructor leaves data at -1. toString(tiefe) renders the subtree in preorder,
 * indenting two spaces per level and marking each node as the left or right child of its parent.
 */
public class Node
{
    private Node leftChild = null;
    private Node rightChild = null;
    private Node parent = null;

    /**
     * -1 marks a node that carries no symbol.
     */
    private int data = -1;  //default = kein Zeichen
    private long count = 0;


 /* Konstruktoren */

    /**
     * Konstruktor
     */
    public Node()
    {
        leftChild = null;
        rightChild = null;
        parent = null;
        data = -1;
    }


    /**
     * Konstruktor
     * @param data Wert des "Knotens"
     */
    public Node(int data)
    {
        // Sets only data; the children and parent stay null from their initializers and count
        // stays 0.
        this.data = data;
    }


    /* Getter und Setter */

    public void setData(int data)
    {
        this.data = data;
    }

    public int getData()
    {
        return data;
    }

    public void setCount(long count)
    {
        this.count = count;
    }

    public long getCount()
    {
        return count;
    }


    public void setParent(Node p)
    {
        parent = p;
    }

    public Node getParent()
    {
        return parent;
    }

    public void setLeftChild(Node l)
    {
        leftChild = l;
    }

    public Node getLeftChild()
    {
        return leftChild;
    }


    public void setRightChild(Node r)
    {
        rightChild = r;
    }

    public Node getRightChild()
    {
        return rightChild;
    }



    /**
     * Rekursiv alle Nodes durchsuchen und die richtigen Ausgaben liefern
     * @param tiefe tiefe des Nodes
     * @return den String des Nodes
     */
    public String toString(int tiefe)
    {
        String tiefestr = "";

        for (int i = 0;i < tiefe;i++)
            tiefestr = "  " + tiefestr;

        tiefestr = tiefestr + tiefe + ": ";

        String ret = tiefestr;

        if (parent != null)
        {
            // The side comes from identity with the parent's left child. A node whose parent was
            // never set, such as a root, gets no L- or R- marker.
            if (this == parent.getLeftChild())
            {
                tiefestr = tiefestr + "L-";
            }
            else
            {
                tiefestr = tiefestr + "R-";
            }
        }

        if ((leftChild == null)&&(rightChild == null))     // es ist ein Blatt
        {
            tiefestr = tiefestr + "Blatt: \"";

            // Values up to 31, including -1, print as a dot, so control bytes such as 10 do not
            // break the line layout.
            if (data > 31)
                tiefestr = tiefestr + (char)data;
            else
                tiefestr = tiefestr + ".";

            ret = tiefestr + "\"\n";
        }
        else                                            // es ist ein Knoten
        {
            ret = tiefestr + "Knoten\n";

            // The left subtree is rendered before the right one, each one level deeper.
            if (leftChild != null)
                ret = ret + leftChild.toString(tiefe+1);

            if (rightChild != null)
                ret = ret + rightChild.toString(tiefe+1);
        }

        return ret;
    }
}
